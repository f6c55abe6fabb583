/*
 * Gives collectors the repository's organizations flow.
 */
package app.feed.repository

class OrganizationSourceFlowHolder(repository: OrganizationRepository) {
    val flow = repository.feed
}
