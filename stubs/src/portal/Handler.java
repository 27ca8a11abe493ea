package portal;

/** One route of the portal stand-in: computes the reply to a request. */
public interface Handler {
    Reply handle(Req r) throws Exception;
}
