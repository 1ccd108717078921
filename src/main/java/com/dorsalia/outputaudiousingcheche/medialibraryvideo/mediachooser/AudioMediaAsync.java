package com.dorsalia.outputaudiousingcheche.medialibraryvideo.mediachooser;

import android.os.AsyncTask;

/** The base of the media loaders: an AsyncTask. */
public abstract class AudioMediaAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
