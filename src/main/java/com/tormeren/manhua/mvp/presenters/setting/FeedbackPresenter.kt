/*
 * Loads feedback categories for a parent id and sends a feedback form through RetrofitHelper. The
 * category that is picked decides the category id and whether a file is attached. A category that
 * asks for an attachment of the log type gets the crash log from CrashHandler. Any other type, or
 * a category that asks for no attachment, sends no file.
 */
package com.tormeren.manhua.mvp.presenters.setting

import com.tormeren.manhua.beans.basic.FeedbackCategory
import com.tormeren.manhua.db.DatabaseRoom
import com.tormeren.manhua.modules.base.RxPresenter
import com.tormeren.manhua.mvp.contracts.setting.FeedbackContract
import com.tormeren.utils.base.AppUtils
import com.tormeren.utils.base.CrashHandler
import com.tormeren.utils.http.RetrofitHelper
import com.tormeren.utils.rx.handleItemsResult
import com.tormeren.utils.rx.handleResult
import com.tormeren.utils.rx.rxSchedulerHelper
import java.io.File
import javax.inject.Inject

class FeedbackPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<FeedbackContract.View>(), FeedbackContract.Presenter<FeedbackContract.View> {

    val mDb: DatabaseRoom = AppUtils.getDatabase()

    override fun getCategory(pid: Int) {
        addSubscribe(retrofitHelper.getFeedbackCategory(pid)
                .compose(handleItemsResult())
                .map { mView?.setMeta(it.meta); it.items }
                .compose(rxSchedulerHelper())
                .subscribe ({
                    mView?.complete()
                    // pid is passed back so the view can tell which level of categories this
                    // result belongs to.
                    mView?.showCategory(pid, it)
                }, {
                    mView?.showError("网络请求失败")
                }))
    }

    override fun submit(map: MutableMap<String, String>, category: FeedbackCategory) {
        // These fixed entries are written into the caller's map, so any values it already had
        // under the same keys are replaced.
        map["title"] = "安卓用户反馈"
        map["platform"] = "10"
        map["module"] = "0"
        map["category_id"] = category.id.toString()
        // The attachment is chosen here, when the request is built, and it may be null.
        addSubscribe(retrofitHelper.postFeedbackCategory(map, getAttachment(category))
            .compose(handleResult())
            .compose(rxSchedulerHelper())
            .subscribe({
                mView?.complete()
                mView?.showResult(it)
            }, {
                mView?.showError("网络请求失败")
            }))
    }

    // Attachment type 10 sends the last crash log
    private fun getAttachment(category: FeedbackCategory) : File? {
        // When the category asks for no attachment, its attachment_type is never checked.
        if (!category.uploadAttachment) {
            return null
        }

        return when(category.attachment_type) {
            FeedbackCategory.ATTACHMENT_TYPE_LOG -> {
                CrashHandler.instance.getLastLog()
            }
            else -> {
                // Every other type has no file to send.
                null
            }
        }
    }

}
