/*
 * Runs queued commands for one device one at a time, on the looper of the thread that created the
 * queue, waiting 300 ms before each. enqueue only adds a command; nothing runs until resume posts
 * the head. After each command, finishCommand removes it and posts the next. A command key already
 * waiting or running is dropped. tryAcquireSlot is a separate 5-second throttle for single and
 * group sends.
 */
package com.pelralia.hdg.linkhome.communication.queue;

import android.os.Handler;
import android.util.Log;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CommandQueue {
    private static final String TAG = CommandQueue.class.getSimpleName();
    private long deviceId;
    private Queue<Runnable> queue;
    //最后一次单个命令发送时间
    private long lastSingleSend;
    //最后一次组命令发送时间
    private long lastGroupSend;
    //已入队列的命令，避免同一命令重复入队
    List<Integer> pendingCommands;
    private Handler handler;
    //相邻两条命令执行的间隔
    private long retryIntervalMs;

    public CommandQueue() {
        this.queue = new LinkedList<>();
        this.pendingCommands = new ArrayList<>();
        // new Handler() binds to the current thread's looper, so the queue must be constructed on
        // a thread that has one.
        this.handler = new Handler();
        this.retryIntervalMs = 300;
    }

    private void finishCommand(String mTag, boolean isGroup, int command){
        queue.poll();
        if (pendingCommands.contains(command)){
            // Integer.valueOf makes this remove by value; remove(int) would remove by index.
            pendingCommands.remove(Integer.valueOf(command));
            Log.d(TAG, "Device:" + NetUtil.formatMac(deviceId) + "---" + (isGroup ? "组" : "") + mTag + "=--出列");
        }
        scheduleNext();
    }

    private void scheduleNext(){
        if(queue.size() >0) {
            // The head stays in the queue while it runs; finishCommand polls it afterwards.
            handler.postDelayed(queue.peek(), retryIntervalMs);
        }
    }

    public void resume(){
        scheduleNext();
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void enqueue(final QueuedCommand queued){
        if (pendingCommands.contains(queued.command)){
                return;
            }
        pendingCommands.add(queued.command);
        queue.offer(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "Device:" + NetUtil.formatMac(deviceId) + "---" + (queued.isGroup ? "组" : "") + queued.mTag + "--入队列");
                    queued.execute();
                    finishCommand(queued.mTag, queued.isGroup, queued.command);
            }
        });

    }

    /**
     * 判断能不能发（同类命令5秒内只允许一次）
     * @return true能发，false不能发
     */
    public boolean tryAcquireSlot(boolean isGroup){
        boolean hasLock = false;
        if (!isGroup){
            // Both timestamps start at 0, so the first call of each kind succeeds. A second single
            // call 3000 ms later fails, and one at 5000 ms succeeds.
            if (System.currentTimeMillis() - lastSingleSend >= 5000L){
                hasLock = true;
                lastSingleSend = System.currentTimeMillis();
            }
        }else {
            if (System.currentTimeMillis() - lastGroupSend >= 5000L){
                hasLock = true;
                lastGroupSend = System.currentTimeMillis();
            }
        }
        return hasLock;
    }

}
