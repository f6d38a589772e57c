/*
 * Holds the message body and collection id, which MessageRequest reads directly from the
 * package-private fields.
 */
package app.request;

public class MessageRequestBuilder extends ApiClient.ApiRequestBuilder<MessageRequest, MessageRequestBuilder> {

    MessageRequest.MessageBody body;
    String collectionId;

    @Override
    protected MessageRequest create() {
        return new MessageRequest(this);
    }


    @Override
    public MessageRequestBuilder setGuid(String guid) {
        return super.setGuid(guid);
    }

    public MessageRequestBuilder setBody(MessageRequest.MessageBody body) {
        this.body = body;
        return this;
    }

    public MessageRequestBuilder setCollectionId(String collectionId) {
        this.collectionId = collectionId;
        return this;
    }

}
