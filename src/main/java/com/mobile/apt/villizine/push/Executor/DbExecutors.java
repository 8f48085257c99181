/*
 * Holds one process-wide single-thread executor, so queued database writes run one at a time in
 * the order they were submitted.
 */
package com.mobile.apt.villizine.push.Executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * DB 작업을 UI 스레드 밖에서 차례로 실행한다.
 */
public class DbExecutors {

    public static final Executor IO = Executors.newSingleThreadExecutor();

    private DbExecutors() {
    }
}
