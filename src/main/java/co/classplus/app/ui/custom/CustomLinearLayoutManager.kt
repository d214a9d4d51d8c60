package co.classplus.app.ui.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The vertical list layout of the home cards. */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context)
