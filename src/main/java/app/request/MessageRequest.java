/*
 * Posts a message to "/messages/<guid>/<collectionId>" and keeps the reply as a raw string. The
 * method is always POST, and the MessageBody is serialized as the request JSON. Validation
 * requires the guid, the collection id and the body.
 */
package app.request;

import exception.MissingParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import com.google.gson.annotations.SerializedName;
import net.rentarex.HttpMethod2;

public class MessageRequest extends ApiClient.ApiRequest<RawResponse> {

    /**
     * Taken from the builder as is; the builder does not copy it, so later changes to the object
     * still affect the body sent.
     */
    private final MessageBody body;
    private final String collectionId;

    MessageRequest(MessageRequestBuilder builder) {
        super(RawResponse.class, builder);
        this.body = builder.body;
        this.collectionId = builder.collectionId;
    }

    @Override
    protected HttpMethod2 getMethod() {
        return HttpMethod2.POST;
    }

    @Override
    protected Object buildBody() {
        // Returned even when null; validate has already rejected a null body before any URL is
        // built.
        return body;
    }

    @Override
    protected String buildPath() {
        // Example: guid "g1" and collection "c1" give "/messages/g1/c1".
        StringBuilder builder = new StringBuilder();
        builder.append("/messages/");
        builder.append(getGuid());
        builder.append('/');
        builder.append(collectionId);
        return builder.toString();
    }

    @Override
    protected void validate() {
        super.validate();
        if (getGuid() == null)
            throw new MissingParameterException("Guid must be set.");
        if (collectionId == null)
            throw new MissingParameterException("Message Collection ID must be set.");
        if (body == null)
            throw new MissingParameterException("Message must be set.");
    }

    /**
     * recipients and attachments stay null until the first non-empty add; Gson omits nulls by
     * default, so the keys are absent from the JSON until something is added.
     */
    public static class MessageBody {
        @SerializedName("recipients")
        private List<String> recipients;
        @SerializedName("title")
        private String title;
        @SerializedName("body")
        private String body;
        /**
         * Has no SerializedName, so Gson writes it under its field name "attachments".
         */
        private List<Object> attachments;

        /**
         * transient keeps both lock objects out of the Gson output.
         */
        private final transient Object recipientsLock = new Object();
        private final transient Object attachmentsLock = new Object();

        /**
         * Lazily creates the list under its lock, so concurrent first adds create only one list.
         */
        private void ensureRecipients() {
            synchronized (recipientsLock) {
                if (recipients == null) {
                    recipients = new ArrayList<String>();
                }
            }
        }

        private void ensureAttachments() {
            synchronized (attachmentsLock) {
                if (attachments == null) {
                    attachments = new ArrayList<Object>();
                }
            }
        }

        public MessageBody addRecipients(Collection<String> recipients) {
            // A null or empty collection is ignored and does not create the list.
            if (recipients != null && recipients.size() > 0) {
                ensureRecipients();
                this.recipients.addAll(recipients);
            }

            return this;
        }

        public MessageBody addAttachments(Collection<Object> attachments) {
            if (attachments != null && attachments.size() > 0) {
                ensureAttachments();
                this.attachments.addAll(attachments);
            }

            return this;
        }

        public MessageBody setBody(String body) {
            this.body = body;
            return this;
        }

        public MessageBody setTitle(String title) {
            this.title = title;
            return this;
        }

    }
}
