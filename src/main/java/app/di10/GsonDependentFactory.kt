package app.di10

import com.google.gson.Gson
import app.auth3.JwtTokenMapper

/**
 * Each call wraps the container's Gson in a new JwtTokenMapper.
 */
object GsonDependentFactory : (Ug.b_2, Rg.a_2) -> JwtTokenMapper {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): JwtTokenMapper {
        return JwtTokenMapper(p1.get(Gson::class, null, null) as Gson)
    }
}
