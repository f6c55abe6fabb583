package app.feed.repository

import app.core.Resource
import app.feed.mapper.FeedMapper
import app.feed.model.SchoolsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits Loading, has the repository read the data file, then emits Success or Error.
 */
class OrganizationFetchUseCase(networkInfoProvider: Any?, organizationRepository: OrganizationRepository) :
    Flow<Resource<List<SchoolsModel>>> by flow({
        /**
         * Loading goes out before the read, so observers can show progress.
         */
        emit(Resource.Loading)
        /**
         * Any exception from the read or the mapping becomes an Error. Its message may be null.
         */
        val result = try {
            Resource.Success(FeedMapper().toSchools(organizationRepository.load()))
        } catch (e: Exception) {
            Resource.Error(e.message)
        }
        emit(result)
    })
