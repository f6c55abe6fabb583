/*
 * Maps each emitted organization list to school models as Success. It never emits Loading, and a
 * mapping exception is thrown rather than wrapped in Error.
 */
package app.feed.repository

import app.core.Resource
import app.feed.data.entity.FeedResponse
import app.feed.mapper.FeedMapper
import app.feed.model.SchoolsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class OrganizationFlowMapper(flow: Flow<List<FeedResponse>>) :
    Flow<Resource<List<SchoolsModel>>> by flow.map({ Resource.Success(FeedMapper().toSchools(it)) })
