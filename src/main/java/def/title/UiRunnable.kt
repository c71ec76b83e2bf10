package def.title

import androidx.appcompat.app.AppCompatActivity

/** The title update posted after paging (same as [UpdateTitleRunnable]). */
class UiRunnable(activity: AppCompatActivity, dateText: String, timeText: String, kind: Int) :
    UpdateTitleRunnable(activity, dateText, timeText, kind)
