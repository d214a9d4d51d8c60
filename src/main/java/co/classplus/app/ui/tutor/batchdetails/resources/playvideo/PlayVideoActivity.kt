package co.classplus.app.ui.tutor.batchdetails.resources.playvideo

import app.ui.tutor.resources.ExtrasScreenActivity

/** Stand-in for the video player, which is not rebuilt: it shows the video (PARAM_VIDEO_ID) and extras it was given. */
class PlayVideoActivity : ExtrasScreenActivity()
