/*
 * Query and response messages for product recommendations. A GetRecommendation wraps either a
 * user-based or a product-based query, each optionally narrowed by client and site. The answer may
 * hold no recommendation.
 */
package eu.dranovia.adstax.recommender.api

trait RecommenderClient

/**
 * Sealed, so the user and product queries below are its only cases.
 */
sealed trait RecommendationQuery
case class UserRecommendationQuery(userId: String, clientId: Option[String], siteId: Option[String]) extends RecommendationQuery
case class ProductRecommendationQuery(productId: String, clientId: Option[String], siteId: Option[String]) extends RecommendationQuery

case class Recommendation(productIds: List[String])
case class GetRecommendation(query: RecommendationQuery)
case class GetRecommendationResponse(recommendation: Option[Recommendation])
