/*
 * Calling an instance suspends on the held loader's load and returns whatever it returns.
 */
package unnamed

class LoadCoroutine(private val audioHubLoadingParam: LoaderHolder) {

    suspend operator fun invoke() = audioHubLoadingParam.loader.load()
}
