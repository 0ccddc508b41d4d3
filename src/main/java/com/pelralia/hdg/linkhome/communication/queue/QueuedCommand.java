/*
 * Holds one command for CommandQueue; its key adds 1000 for group commands plus type, so 5, group,
 * type 2 gives 1007.
 */
package com.pelralia.hdg.linkhome.communication.queue;

public abstract class QueuedCommand {

    public int command;

    public boolean isGroup;

    public String mTag = "";

    public QueuedCommand(int command, boolean isGroup, String Tag, int type) {
        this.command = command + (isGroup ? 1000:0) + type;
        this.mTag = Tag;
        this.isGroup = isGroup;
    }

    public abstract boolean execute();
}
