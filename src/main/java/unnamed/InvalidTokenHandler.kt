package unnamed

/**
 * What the SDK's identity library is handed to deal with a token the server refuses (stand-in,
 * see AuthRequestProvider): the reader graph only passes it on.
 */
interface InvalidTokenHandler
