/*
 * data is null when there is nothing to show; otherwise type 0 pairs with surveyHash, and type 1
 * or more pairs with deeplinkHash and deeplink.
 */
package co.classplus.app.data.model.survey

import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/**
 * What a screen should show its user: a survey (type 0, surveyHash) or a deeplink to open (type above
 * 0, deeplinkHash); no data when there is nothing.
 */
class SurveyHashModel(val data: Data?) {
    class Data(val type: Int, val deeplinkHash: String?, val deeplink: DeeplinkModel?, val surveyHash: String?)
}
