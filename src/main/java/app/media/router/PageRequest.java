/*
 * Request built from an id, tag, timeout and retry count that also keeps the GenericValues owner
 * it belongs to. The constructor takes the tag last but passes it second to BaseRequest.
 */
package app.media.router;

import app.request.BaseRequest;

public final class PageRequest extends BaseRequest {
    public final GlobalRouter.GenericValues owner;

    public PageRequest(final GlobalRouter.GenericValues owner, final int id, final int timeoutMillis, final int retryCount, final String tag) {
        super(id, tag, timeoutMillis, retryCount);
        this.owner = owner;
    }
}
