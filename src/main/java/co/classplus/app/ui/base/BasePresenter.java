/*
 * Subclasses reach their collaborators through the getters and add subscriptions to the shared
 * CompositeDisposable, which detachView clears. handleError funnels every failure into the view's
 * retry prompt. The prompt's action calls retryApiCall, which fans out to four empty hooks, so a
 * presenter handles retries by overriding whichever hook it uses.
 */
package co.classplus.app.ui.base;

import android.os.Bundle;

import app.data.DataManager;
import app.ui.base.BaseView;
import app.ui.base.MvpPresenter;
import app.utils.AppConstants;
import app.utils.rx.SchedulerProvider;
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails;
import co.classplus.app.data.network.retrofit.RetrofitException;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every presenter: the attached view, the data manager, the schedulers, the disposables,
 * and the error hand-off whose retry comes back to the presenter's own dispatcher.
 */
public class BasePresenter<V extends BaseView> implements MvpPresenter<V> {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V mvpView;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        // clear, not dispose, so the same container accepts new subscriptions after the view is
        // attached again.
        compositeDisposable.clear();
        mvpView = null;
    }

    public boolean isViewAttached() { return mvpView != null; }

    public V getView() { return mvpView; }

    public V getMvpView() { return mvpView; }

    public DataManager getDataManager() { return dataManager; }

    public SchedulerProvider getSchedulerProvider() { return schedulerProvider; }

    public CompositeDisposable getCompositeDisposable() { return compositeDisposable; }

    public OrganizationDetails getOrganizationDetails() {
        // Null when no org code is stored; otherwise pairs the code with whatever name is stored.
        return dataManager.getOrgCode() == null ? null : new OrganizationDetails(dataManager.getOrgCode(), dataManager.getOrgName());
    }

    public boolean isTutor() { return dataManager.getUserRole() == AppConstants.UserType.TUTOR.getValue(); }

    public boolean isStudent() { return dataManager.getUserRole() == AppConstants.UserType.STUDENT.getValue(); }

    public boolean isParent() { return dataManager.getUserRole() == AppConstants.UserType.PARENT.getValue(); }

    /** Shows the failure with a retry action; the retry hands the same bundle and tag to {@link #retryApiCall}. */
    public void handleError(RetrofitException error, Bundle bundle, String tag) {
        // A result arriving after detachView is dropped here instead of touching a null view.
        if (!isViewAttached()) return;
        mvpView.hideLoading();
        // The lambda captures bundle and tag, so the retry sees exactly what the failed call
        // passed; a null error still shows the prompt, with a null message.
        mvpView.showRetry(error == null ? null : error.getErrorMessage(), () -> retryApiCall(bundle, tag));
    }

    /**
     * The two-argument form and the two aliases below all end in the three-argument form, with tag
     * null here.
     */
    public void handleError(RetrofitException error, Bundle bundle) { handleError(error, bundle, null); }

    public void handleRetrofitError(RetrofitException error, Bundle bundle, String tag) { handleError(error, bundle, tag); }

    public void handleRetryError(RetrofitException error, Bundle bundle, String tag) { handleError(error, bundle, tag); }

    /** The retry entry point; each presenter re-dispatches under the name it overrides. */
    public void retryApiCall(Bundle bundle, String tag) {
        // All four hooks run, in this order, on every retry; each is empty here, so a presenter
        // that overrides two of them runs both.
        retryPurchaseCall(bundle, tag);
        retryFailedRequest(bundle, tag);
        onRetry(bundle, tag);
        handleApiResult(bundle, tag);
    }

    public void retryPurchaseCall(Bundle bundle, String tag) {}

    public void retryFailedRequest(Bundle bundle, String tag) {}

    public void onRetry(Bundle bundle, String tag) {}

    public void handleApiResult(Bundle bundle, String tag) {}
}
