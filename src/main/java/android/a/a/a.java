package android.a.a;

/**
 * Calling toString on this type always throws a RuntimeException, so never log or concatenate an
 * instance.
 */
public final class a {
    @Override
    public final String toString() {
      throw new RuntimeException("Stub!");
    }
}
