package com.Vallalia.sdk.pay.utils;

import java.util.concurrent.Callable;

/**
 * The background part of an AsyncTask, with the parameters that execution passes it.
 */
abstract class WorkerCallable<Params, Result> implements Callable<Result> {

    Params[] params;
}
