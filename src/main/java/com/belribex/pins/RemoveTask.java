/*
 * A bound SQL statement; when it finishes, it tells the owner's dispatcher which key was removed,
 * passing the listener along, and then deletes that key's entry from the owner's connections.
 */
package com.belribex.pins;

public class RemoveTask extends BindableStatement {
    public final ConnectionHolder owner;
    public final int key;
    public final ResultListener2 listener;

    public RemoveTask(
            ConnectionHolder owner, String sql, Object[] args,
            int key, ResultListener2 listener) {
        super(sql, args);

        this.owner = owner;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        final EventDispatcher eventDispatcher = owner.dispatcher;
        ((EventDispatcher.DispatchListener) eventDispatcher).onRemoved(key, listener);
        // The removal takes the owner's lock, so any other code that synchronizes on the owner
        // sees it as a single step.
        synchronized (owner) {
            owner.connections.remove(key);
        }
    }
}
