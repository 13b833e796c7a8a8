package settings

import app.config2.ConfigProvider

/** The app's settings over the config (built by app.di10.MapperDefinition2 from the ConfigProvider). */
class AppSettings(val configProvider: ConfigProvider)
