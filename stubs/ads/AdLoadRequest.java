/*
 * Stand-in for the ads SDK's banner load request.
 */
package ads;

public class AdLoadRequest {

    private AdLoadRequest() {
    }

    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
