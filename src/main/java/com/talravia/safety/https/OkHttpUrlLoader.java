package com.talravia.safety.https;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.p.g_2;
import com.bumptech.glide.load.p.n;
import com.bumptech.glide.load.p.o;
import com.bumptech.glide.load.p.r;

import g.e_2;

import java.io.InputStream;

public class OkHttpUrlLoader implements n<g_2, InputStream> {

    private final e_2.a_2 callFactory;

    /**
     * A Factory for producing OkHttpUrlLoader from GlideUrls.
     */
    public static class Factory implements o<g_2, InputStream> {
        private e_2.a_2 callFactory;

        public Factory(e_2.a_2 client) {
            this.callFactory = client;
        }

        @Override
        public n<g_2, InputStream> b(r multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void c() {
        }
    }

    /**
     * Constructor for a new Loader that retrieves media over http or https using the given OkHttp
     * {@link e_2.a_2}.
     *
     * @param client The client to use.
     */
    public OkHttpUrlLoader(e_2.a_2 client) {
        this.callFactory = client;
    }

    @Override
    public n.a_2<InputStream> a(g_2 model, int width, int height, i_2 options) {
        return new n.a_2<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean b(g_2 url) {
        return true;
    }
}
