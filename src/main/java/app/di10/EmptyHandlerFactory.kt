package app.di10

import app.mapper.MatchEventMapper

/**
 * Takes nothing from scope; each call returns a new MatchEventMapper.
 */
val EmptyHandlerFactory = { _: Ug.b_2, _: Rg.a_2 ->
    MatchEventMapper()
}
