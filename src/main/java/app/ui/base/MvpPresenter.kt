/*
 * BundleCourseActivity pairs these, attaching in onCreate and detaching in onDestroy.
 */
package app.ui.base

/**
 * A presenter that a view attaches itself to and detaches from when it goes away.
 */
interface MvpPresenter<V : BaseView> {
    fun attachView(mvpView: V)
    fun detachView()
}
