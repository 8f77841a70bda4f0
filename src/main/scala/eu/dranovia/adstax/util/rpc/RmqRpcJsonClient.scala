/*
 * Sends requests as JSON over RabbitMQ RPC and decodes the JSON reply into the type named by an
 * implicit TypeDescriptor. All calls share one connection, and each call opens its own channel.
 */
package eu.dranovia.adstax.util.rpc

import scala.concurrent.{ ExecutionContext, Future }

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.scala.DefaultScalaModule
import com.rabbitmq.client.{ ConnectionFactory, RpcClient => RmqRpcClient }
import com.typesafe.config.Config
import eu.dranovia.adstax.config.RpcClient

case class TypeDescriptor[Req, Resp](responseClass: Class[Resp])

trait RmqRpcJsonClient {
  def rmqConfig: Config
  def rpcClientConfig: Config
  implicit def ec: ExecutionContext

  /**
   * Read when the trait initialises, so rpcClientConfig must already be available at that point.
   */
  private val rpcClient =
    RpcClient(rpcClientConfig.getString("exchange-name"), rpcClientConfig.getString("routing-key-prefix"))

  /**
   * Lazy, so the connection is only opened by the first dispatch and is then reused.
   */
  private lazy val connection = {
    val factory = new ConnectionFactory
    factory.setUri(rmqConfig.getString("uri"))
    factory.newConnection()
  }

  private val mapper = new ObjectMapper().registerModule(DefaultScalaModule)

  def dispatchRequest[Req, Resp](req: Req)(implicit td: TypeDescriptor[Req, Resp]): Future[Resp] = Future {
    val channel = connection.createChannel()
    try {
      // The routing key is the prefix plus the request's simple class name: the prefix "rec." with
      // GetRecommendation gives "rec.GetRecommendation".
      val client = new RmqRpcClient(channel, rpcClient.exchangeName, rpcClient.routingKeyPrefix + req.getClass.getSimpleName)
      mapper.readValue(client.stringCall(mapper.writeValueAsString(req)), td.responseClass)
    } finally channel.close()
  }
}
