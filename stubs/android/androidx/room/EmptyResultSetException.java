// Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 (that artifact is served only
// built by Kotlin 2, which this build's Kotlin 1.7 cannot read): a Single query found no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
