/*
 * Runs a three-step feedback flow: step 1 lists top-level categories, step 2 lists the chosen
 * category's subcategories next to the form, and step 3 shows the server's reply. mStep holds the
 * current step, and changeStep turns it into the visibility of the three step containers.
 * Categories arrive from the presenter through showCategory, which uses pid 0 for the top level
 * and the top category's id for its subcategories. Picking a subcategory checks only that one and
 * sets the attachment row from its attachment_type. onSubmit checks the form and passes it to the
 * presenter, which answers with showResult or showError. While a submit is in flight, the
 * pw_loading spinner's visibility is what blocks repeat submits.
 */
package com.tormeren.manhua.modules.setting

import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.adapters.setting.FeedbackCategoryAdapter
import com.tormeren.manhua.beans.basic.FeedbackCategory
import com.tormeren.manhua.modules.base.BaseInjectActivity
import com.tormeren.manhua.mvp.contracts.setting.FeedbackContract
import com.tormeren.manhua.mvp.presenters.setting.FeedbackPresenter
import com.tormeren.manhua.widgets.ProgressWheel
import com.tormeren.qinqinmh2.R
import com.tormeren.utils.base.ToastUtils

class FeedbackActivity : BaseInjectActivity<FeedbackPresenter>(), FeedbackContract.View {
    private var mLoading = false
    /**
     * 1 = top categories, 2 = subcategories and form, 3 = result; read by changeStep and goBack.
     */
    private var mStep = 1
    /**
     * The top category whose subcategories were last requested; toStep2 compares against it so
     * picking the same one again does not reload.
     */
    private var mTopCategory: FeedbackCategory? = null
    /**
     * Null until a subcategory is clicked, and reset each time a new subcategory list arrives;
     * onSubmit refuses to send while it is null.
     */
    private var mSubCategory: FeedbackCategory? = null
    private val mTopCategories: MutableList<FeedbackCategory> = ArrayList()
    /**
     * Each adapter wraps its list instance directly, so showCategory clears and refills that list
     * in place and then notifies, without replacing the adapter.
     */
    private val mTopCategoryAdapter: FeedbackCategoryAdapter = FeedbackCategoryAdapter(mTopCategories)
    private val mSubCategories: MutableList<FeedbackCategory> = ArrayList()
    private val mSubCategoryAdapter: FeedbackCategoryAdapter = FeedbackCategoryAdapter(mSubCategories, R.layout.item_feedback_category_checkbox)

    private var mComicId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<RecyclerView>(R.id.top_recycler).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.top_recycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.top_recycler).adapter = mTopCategoryAdapter
        mTopCategoryAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            val category = mTopCategories[position]
            toStep2(category)
        }
        findViewById<RecyclerView>(R.id.sub_recycler).setHasFixedSize(true)
        val layoutManager2 = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.sub_recycler).layoutManager = layoutManager2
        findViewById<RecyclerView>(R.id.sub_recycler).adapter = mSubCategoryAdapter
        mSubCategoryAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            val category = mSubCategories[position]
            // Single selection: every item is unchecked and then the clicked one is checked, so
            // clicking the second of three leaves only the second checked.
            for (subCategory in mSubCategories) {
                subCategory.isChecked = false
            }
            category.isChecked = true
            adapter.notifyDataSetChanged()
            mSubCategory = category
            // Shows or hides the attachment row for the newly selected subcategory.
            changeAttachment()
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        // onResume calls this, so every resume reapplies the current step and reloads the
        // top-level list.
        changeStep()
        // pid 0 asks for top-level categories, and showCategory files the reply by that same pid.
        mPresenter.getCategory(0)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun finishTask() {
        complete()
    }

    override fun initToolbar() {
        super.initToolbar()
        findViewById<ImageView>(R.id.nav_back).setOnClickListener { view: View? -> goBack() }
        title = "用户反馈"
    }

    override fun showError(msg: String) {
        super.showError(msg)
        // Hiding the spinner here lets onSubmit accept a new attempt after a failure.
        mLoading = false
        findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.GONE
        ToastUtils.showToast(msg)
    }

    override fun showCategory(pid: Int, categories: List<FeedbackCategory>) {
        // A positive pid means a subcategory list, for example getCategory(5) from toStep2 coming
        // back as showCategory(5, ...); the old selection is dropped because it may not be in the
        // new list.
        if (pid > 0) {
            mSubCategory = null
            mSubCategories.clear()
            mSubCategories.addAll(categories)
            mSubCategoryAdapter.notifyDataSetChanged()
        } else {
            mTopCategories.clear()
            mTopCategories.addAll(categories)
            mTopCategoryAdapter.notifyDataSetChanged()
        }
    }

    private val _queryMap: MutableMap<String, String> = mutableMapOf("id" to "")
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            // The back key is routed through goBack, so from step 2 it returns to step 1 instead
            // of closing the screen.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // From step 2 go back to the category list, otherwise close the screen
    fun goBack(view: View? = null) {
        if (mStep != 2) {
            finish()
        } else {
            toStep1()
        }
    }

    private fun toStep2(category: FeedbackCategory) {
        mStep = 2
        changeStep()
        val id = category.id
        // Picking category 3 twice asks for its subcategories only the first time, keeping the
        // current selection; picking 4 next requests again.
        if (mTopCategory == null || id != mTopCategory!!.id) {
            mTopCategory = category
            mPresenter.getCategory(category.id)
        }
    }

    fun toStep1() {
        mStep = 1
        changeStep()
    }

    fun changeStep() {
        // Step 3 is first shown by showResult and kept here when the screen resumes.
        if (mStep > 1) {
            findViewById<ScrollView>(R.id.step_2).visibility = if (mStep == 2) View.VISIBLE else View.GONE
            findViewById<ScrollView>(R.id.step_1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.step_3).visibility = if (mStep == 3) View.VISIBLE else View.GONE
        } else {
            findViewById<ScrollView>(R.id.step_1).visibility = View.VISIBLE
            findViewById<ScrollView>(R.id.step_2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.step_3).visibility = View.GONE
        }
    }

    fun changeAttachment() {
        // With no selected subcategory this counts as no attachment, so the row is hidden.
        val attachmentType = if (mSubCategory != null) mSubCategory!!.attachment_type else FeedbackCategory.ATTACHMENT_TYPE_NONE
        when (attachmentType) {
            FeedbackCategory.ATTACHMENT_TYPE_LOG -> {
                findViewById<LinearLayout>(R.id.ll_attachment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_attachment_name).text = "上传用户日志"
            }
            FeedbackCategory.ATTACHMENT_TYPE_DIAGNOSIS -> {
                findViewById<LinearLayout>(R.id.ll_attachment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_attachment_name).text = "上传网络检测报告"
            }
            else -> findViewById<LinearLayout>(R.id.ll_attachment).visibility = View.GONE
        }
    }

    fun onSubmit(view: View?) {
        // The spinner is shown before validation, and each failed check below hides it again so
        // the next tap is not blocked.
        if (findViewById<ProgressWheel>(R.id.pw_loading).visibility == View.VISIBLE) {
            ToastUtils.showToast("正在提交反馈，请不要重复提交")
            return
        } else {
            findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.VISIBLE
        }
        if (mSubCategory == null) {
            findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.GONE
            ToastUtils.showToast("请选择问题发生时的场景")
            return
        }
        val content = findViewById<EditText>(R.id.et_content).text
        // isNullOrEmpty only rejects empty text, so content made only of spaces still goes
        // through.
        if (content.isNullOrEmpty()) {
            findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.GONE
            ToastUtils.showToast("请输入问题描述")
            return
        }
        // The checkbox state is stored on the category object itself, which is then handed to the
        // presenter with the form fields.
        mSubCategory!!.uploadAttachment = findViewById<CheckBox>(R.id.checkbox_attachment).isChecked
        val params = mutableMapOf(
                "content" to findViewById<EditText>(R.id.et_content).text.toString(),
                "contact" to findViewById<EditText>(R.id.et_contact).text.toString()
        )
        // The spinner stays visible until the presenter calls showResult or showError.
        mPresenter.submit(params, mSubCategory!!)
    }

    override fun showResult(res: String) {
        findViewById<ProgressWheel>(R.id.pw_loading).visibility = View.GONE
        // Setting mStep to 3 also makes goBack close the screen instead of going back to step 1.
        mStep = 3
        findViewById<TextView>(R.id.tv_success_message).text = res
        findViewById<ScrollView>(R.id.step_1).visibility = View.GONE
        findViewById<ScrollView>(R.id.step_2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.step_3).visibility = View.VISIBLE
    }
}
