/*
 * Immutable configuration value holding an exchange name and a routing-key prefix.
 */
package eu.dranovia.adstax.config

case class RpcClient(
  exchangeName: String,
  routingKeyPrefix: String)
