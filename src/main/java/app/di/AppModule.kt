/*
 * Supplies the graph's bindings: the app context, the data layer, schedulers, per-presenter
 * disposables, the bus stream, the API service and the dynamic cards presenter. The API service
 * and data manager are singletons, while the context, disposables, stream and presenter are
 * unscoped.
 */
package app.di

import android.app.Application
import android.content.Context
import app.data.AppDataManager
import app.data.DataManager
import app.data.network.ApiService
import app.data.prefs.AppPreferencesHelper
import app.ui.dynamiccards.presenter.DynamicCardsPresenter
import app.ui.dynamiccards.presenter.DynamicCardsPresenterImpl
import app.ui.dynamiccards.presenter.DynamicCardsView
import app.utils.rx.AppSchedulerProvider
import app.utils.rx.RxBus
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory
import dagger.Module
import dagger.Provides
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AppModule {
    @Provides
    fun context(application: Application): Context = application

    @Provides
    @Singleton
    fun dataManager(appDataManager: AppDataManager): DataManager = appDataManager

    @Provides
    @Singleton
    fun schedulerProvider(): SchedulerProvider = AppSchedulerProvider()

    /** Each presenter gets its own. */
    @Provides
    fun compositeDisposable(): CompositeDisposable = CompositeDisposable()

    /**
     * Unscoped, so each injection calls toObservable on the bus again.
     */
    @Provides
    fun refreshEvents(rxBus: RxBus): Observable<Any> = rxBus.toObservable()

    /** Every request goes to the base URL the settings hold when it is sent. */
    @Provides
    @Singleton
    fun apiService(prefs: AppPreferencesHelper): ApiService {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val base = HttpUrl.get(prefs.getBaseUrl())
                val request = chain.request()
                // Only the scheme, host and port come from the stored URL; the path and query stay
                // as Retrofit built them, so any path in the stored URL is not applied.
                val url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
            .build()
        // The fixed default base URL only lets Retrofit build; the interceptor replaces its
        // scheme, host and port on every call.
        return Retrofit.Builder()
            .baseUrl(AppPreferencesHelper.DEFAULT_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    @Provides
    fun dynamicCardsPresenter(
        presenter: DynamicCardsPresenterImpl<DynamicCardsView>
    ): DynamicCardsPresenter<DynamicCardsView> = presenter
}
