package co.classplus.app.ui.common.videostore.batchdetail

import androidx.appcompat.app.AppCompatActivity

/**
 * The online batch detail screen, which this app does not rebuild: the home cards only know its
 * name, the tag of the CategoryEvents it sends.
 */
class OnlineBatchDetailActivity : AppCompatActivity()
