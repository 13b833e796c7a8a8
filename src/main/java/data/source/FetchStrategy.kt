package data.source

enum class FetchStrategy { ONLY_API }
