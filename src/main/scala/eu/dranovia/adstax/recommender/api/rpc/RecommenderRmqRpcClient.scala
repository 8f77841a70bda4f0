/*
 * Sends user or product recommendation queries, with optional client and site ids, as
 * GetRecommendation requests over the RabbitMQ JSON RPC client and returns each reply's optional
 * recommendation. The imported implicit in TypeDescriptors sets the reply type that
 * dispatchRequest yields.
 */
package eu.dranovia.adstax.recommender.api.rpc

import scala.concurrent.{ ExecutionContext, Future }

import akka.actor.ActorRefFactory
import com.typesafe.config.Config
import eu.dranovia.adstax.recommender.api._
import eu.dranovia.adstax.recommender.api.rpc.TypeDescriptors._
import eu.dranovia.adstax.util.rpc.{ RmqRpcJsonClient, TypeDescriptor }
import eu.dranovia.apso.config.LazyConfigFactory

/**
 * When no configs are passed, both come from the lazily loaded config at the adstax.recommender
 * paths.
 */
class RecommenderRmqRpcClient(
    val rmqConfig: Config = LazyConfigFactory.load().getConfig("adstax.recommender.rabbitmq"),
    val rpcClientConfig: Config = LazyConfigFactory.load().getConfig("adstax.recommender.rpc"))(
        implicit actorRefFactory: ActorRefFactory, val ec: ExecutionContext) extends RecommenderClient with RmqRpcJsonClient {

  /**
   * Hands the constructor's implicit actor factory to the mixed-in RPC client.
   */
  def rmqActorRefFactory: ActorRefFactory = actorRefFactory

  def getRecommendationForUser(userId: String, clientId: Option[String], siteId: Option[String]): Future[Option[Recommendation]] =
    dispatchRequest(GetRecommendation(UserRecommendationQuery(userId, clientId, siteId)))
      .map(_.recommendation)

  def getRecommendationForProduct(productId: String, clientId: Option[String], siteId: Option[String]): Future[Option[Recommendation]] =
    dispatchRequest(GetRecommendation(ProductRecommendationQuery(productId, clientId, siteId)))
      .map(_.recommendation)
}

object TypeDescriptors {
  /**
   * Pairs GetRecommendation with GetRecommendationResponse, so both query methods can read its
   * recommendation field.
   */
  implicit val getRecommendation: TypeDescriptor[GetRecommendation, GetRecommendationResponse] =
    TypeDescriptor(classOf[GetRecommendationResponse])
}
