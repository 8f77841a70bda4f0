/*
 * Loads the application's configuration only when load is called.
 */
package eu.dranovia.apso.config

import com.typesafe.config.{ Config, ConfigFactory }

object LazyConfigFactory {
  def load(): Config = ConfigFactory.load()
}
