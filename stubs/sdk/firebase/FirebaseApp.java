// Stand-in for Firebase's FirebaseApp under the name that the library copies in app/workers and com/lanrania use (its name field and deleted check).
package firebase;

public final class FirebaseApp {
    public static final FirebaseApp DEFAULT = new FirebaseApp("[DEFAULT]");
    public final String name;
    private boolean deleted;

    public FirebaseApp(String name) {
        this.name = name;
    }

    /**
     * Never throws here, since nothing sets deleted; Firebase's throws after delete().
     */
    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
