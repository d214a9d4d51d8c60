/*
 * Delegates to the stock RxJava 2 factory to build each call's adapter, then wraps the adapted
 * stream so any error reaching it goes through asRetrofitException before subscribers see it. Only
 * the error path changes; values, response types and scheduling come from the delegate.
 */
package co.classplus.app.data.network.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2 call adapter whose streams fail with a {@link RetrofitException} for HTTP and I/O errors.
 */
public final class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        // The delegate returns null for return types that are not Rx streams, and null here lets
        // Retrofit try the next registered factory.
        return adapter == null ? null : new RxCallAdapterWrapper<>(adapter);
    }

    private static final class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final CallAdapter<R, ?> wrapped;

        RxCallAdapterWrapper(CallAdapter<R, ?> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object result = wrapped.adapt(call);
            // Observable, Flowable and Maybe also have onErrorResumeNext overloads taking a
            // source, which is a functional interface, so the lambda's parameter is typed to pick
            // the Function overload.
            if (result instanceof Observable) return ((Observable<?>) result).onErrorResumeNext((Throwable t) -> Observable.error(asRetrofitException(t)));
            // Single and Completable need no typed parameter: any other overload they have takes a
            // class, not a functional interface.
            if (result instanceof Single) return ((Single<?>) result).onErrorResumeNext(t -> Single.error(asRetrofitException(t)));
            if (result instanceof Flowable) return ((Flowable<?>) result).onErrorResumeNext((Throwable t) -> Flowable.error(asRetrofitException(t)));
            if (result instanceof Maybe) return ((Maybe<?>) result).onErrorResumeNext((Throwable t) -> Maybe.error(asRetrofitException(t)));
            if (result instanceof Completable) return ((Completable) result).onErrorResumeNext(t -> Completable.error(asRetrofitException(t)));
            // Anything else passes through unchanged.
            return result;
        }

        private static RetrofitException asRetrofitException(Throwable t) {
            // An already converted exception is returned as is, so a stream wrapped twice does not
            // nest it.
            if (t instanceof RetrofitException) return (RetrofitException) t;
            if (t instanceof HttpException) return RetrofitException.httpError((HttpException) t);
            if (t instanceof IOException) return RetrofitException.networkError((IOException) t);
            return RetrofitException.unexpectedError(t);
        }
    }
}
