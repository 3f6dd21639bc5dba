/*
 * Sets up the application and its dependency graph. The graph is a chain: the single AppDatabase
 * yields the three DAOs, the interceptor feeds the API, the API feeds the DataSource, and the
 * repositories sit on the DAOs and the DataSource. View model factories are built over those
 * shared singletons; the diagram factory also takes a list of currency names. onCreate stores the
 * instance, writes this app's values into PelsaNexConfig and loads Settings, and it calls the
 * framework's onCreate only after all of that.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.AppDatabase
import com.pelmelio.currencyconverter.data.CurrencyDao
import com.pelmelio.currencyconverter.data.PreferencesDao
import com.pelmelio.currencyconverter.data.TimeseriesDao
import com.pelmelio.currencyconverter.data.network.API
import com.pelmelio.currencyconverter.data.network.ConnectivityInterceptor
import com.pelmelio.currencyconverter.data.network.DataSource
import com.pelmelio.currencyconverter.data.repository.CurrenciesRepository
import com.pelmelio.currencyconverter.data.repository.TimeseriesRepository
import com.pelmelio.currencyconverter.ui.diagram.DiagramViewModelFactory
import com.pelmelio.currencyconverter.ui.editCurrency.EditCurrenciesViewModelFactory
import com.pelmelio.currencyconverter.ui.main.MainActivity
import com.pelmelio.currencyconverter.ui.main.home.HomeViewModelFactory
import com.pelmelio.currencyconverter.ui.widget.WidgetCurrenciesViewModelFactory
import com.pelmelio.currencyconverter.utils.Settings
import com.pelsanex.framework.app.PelsaNexApplication
import com.pelsanex.framework.app.PelsaNexConfig
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The converter's Application: configures the framework for this app and holds the dependency
 * graph that the screens reach through closestKodein().
 */
class AppController : PelsaNexApplication(), KodeinAware {

    /**
     * Kodein.lazy builds the container on first access rather than at construction, so declaring
     * the bindings here is fine before onCreate has run.
     */
    override val kodein = Kodein.lazy {
        import(androidXModule(this@AppController))

        // AppDatabase(...) goes through the companion's invoke, which already keeps one database
        // per process.
        bind<AppDatabase>() with singleton { AppDatabase(this@AppController) }
        // Singleton bindings run their creator once and reuse the result, so every DAO comes from
        // that one database.
        bind<CurrencyDao>() with singleton(creator = CurrencyDaoCreator)
        bind<TimeseriesDao>() with singleton(creator = TimeseriesDaoCreator)
        bind<PreferencesDao>() with singleton(creator = PreferencesDaoCreator)
        // Bound under the interface, although the creator returns ConnectivityInterceptorImpl.
        bind<ConnectivityInterceptor>() with singleton(creator = ConnectivityInterceptorCreator)
        // Dependencies of each creator are resolved when it is first looked up, so the order of
        // these lines does not decide the build order.
        bind<API>() with singleton(creator = ApiCreator)
        bind<DataSource>() with singleton(creator = DataSourceCreator)
        bind<CurrenciesRepository>() with singleton(creator = CurrenciesRepositoryCreator)
        bind<TimeseriesRepository>() with singleton(creator = TimeseriesRepositoryCreator)
        // A provider builds a new factory on each lookup, but its repository and DAO are the
        // shared singletons.
        bind<WidgetCurrenciesViewModelFactory>() with provider {
            WidgetCurrenciesViewModelFactory(instance<CurrenciesRepository>(), instance<PreferencesDao>())
        }
        // The home factory gets both repositories and the preferences DAO.
        bind<HomeViewModelFactory>() with provider {
            HomeViewModelFactory(
                instance<CurrenciesRepository>(),
                instance<TimeseriesRepository>(),
                instance<PreferencesDao>()
            )
        }
        bind<EditCurrenciesViewModelFactory>() with provider {
            EditCurrenciesViewModelFactory(instance<CurrenciesRepository>(), instance<PreferencesDao>())
        }
        // A factory binding takes an argument at lookup time, here the list of currency names, and
        // builds a new DiagramViewModelFactory each time.
        bind<DiagramViewModelFactory>() with factory(creator = DiagramViewModelFactoryCreator)
    }

    override fun onCreate() {
        // Set first, so anything reached later in onCreate can read AppController.instance.
        instance = this

        PelsaNexConfig.firstActivity = MainActivity::class.java
        PelsaNexConfig.appName = "Currency Converter"
        PelsaNexConfig.appScheme = "currencyconverter"
        PelsaNexConfig.termsOfUseLink = "https://example.com/terms"
        PelsaNexConfig.privacyPolicyLink = "https://example.com/privacy"
        PelsaNexConfig.SUPPORT_EMAIL = "support@example.com"
        // Test ids: the ad stand-in loads nothing for any of them
        PelsaNexConfig.appOpenAdUnitId = "ca-app-pub-3940256099942544/9257395921"
        PelsaNexConfig.bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111"
        PelsaNexConfig.interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712"
        PelsaNexConfig.nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110"
        PelsaNexConfig.rewardedAdUnitId = "ca-app-pub-3940256099942544/5224354917"
        PelsaNexConfig.revenueCatSDKKey = "test_revenuecat_key"

        // Settings are loaded before the framework's onCreate runs.
        Settings.instance.loadSettings(this)

        // Runs last, after the instance, the config and the settings are in place.
        super.onCreate()
    }

    companion object {
        /**
         * Reading this before onCreate has set it throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AppController
    }
}
