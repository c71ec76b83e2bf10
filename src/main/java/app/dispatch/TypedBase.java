/*
 * Generic subclass of DatabaseBase that only passes the database to the parent constructor.
 */
package app.dispatch;

public abstract class TypedBase<T> extends DatabaseBase {
    public TypedBase(RoomDatabaseBase database) {
        super(database);
    }
}
