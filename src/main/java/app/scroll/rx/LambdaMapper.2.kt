// Branches of LambdaMapper (the lambda group in LambdaMapper.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into LambdaMapper.kt when its class does.
package app.scroll.rx
import app.resource.Resource
      15 -> function.invoke(value) as Resource<*>
