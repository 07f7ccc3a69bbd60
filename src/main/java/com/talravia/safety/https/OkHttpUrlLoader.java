package com.talravia.safety.https;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import okhttp3.Call;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    /**
     * A Factory for producing OkHttpUrlLoader from GlideUrls.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private Call.Factory callFactory;

        public Factory(Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Constructor for a new Loader that retrieves media over http or https using the given OkHttp
     * {@link Call.Factory}.
     *
     * @param client The client to use.
     */
    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(GlideUrl url) {
        return true;
    }
}
