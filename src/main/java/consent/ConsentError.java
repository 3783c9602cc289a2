package consent;

/** An error of the consent update or form. */
public class ConsentError {

    /**
     * This is set once at construction, and the class offers no way to change it.
     */
    private final String message;

    public ConsentError(String message) {
        this.message = message;
    }
}
