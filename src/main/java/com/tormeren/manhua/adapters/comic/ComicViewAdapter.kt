/*
 * Builds a comic detail screen as one multi-type list, where each ComicEntity's type picks its
 * layout. The rows are a placeholder, a data-bound comic header, nested chapter groups or nested
 * related blocks. getItemView stores each row's data binding as a view tag, and
 * ComicViewHolder.binding reads that tag back in convert.
 */
package com.tormeren.manhua.adapters.comic

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.tormeren.manhua.adapters.main.BlocksAdapter
import com.tormeren.manhua.beans.comic.ComicEntity
import com.tormeren.manhua.beans.comic.ComicEntity.Companion.TYPE_CHAPTERS
import com.tormeren.manhua.beans.comic.ComicEntity.Companion.TYPE_COMIC
import com.tormeren.manhua.beans.comic.ComicEntity.Companion.TYPE_RELATION
import com.tormeren.manhua.beans.comic.ComicEntity.Companion.TYPE_UNSET
import com.tormeren.manhua.widgets.ExpandTextView
import com.tormeren.qinqinmh2.R

class ComicViewAdapter(data: List<ComicEntity>) :
    BaseMultiItemQuickAdapter<ComicEntity, ComicViewHolder>(data) {
    /**
     * Chapters and relations share common_recycler and differ only in the inner adapter attached
     * in convert.
     */
    init {
        addItemType(TYPE_UNSET, R.layout.layout_empty)
        addItemType(TYPE_COMIC, R.layout.content_comic_view)
        addItemType(TYPE_CHAPTERS, R.layout.common_recycler)
        addItemType(TYPE_RELATION, R.layout.common_recycler)
    }

    @Suppress("DEPRECATION")
    override fun convert(holder: ComicViewHolder, entity: ComicEntity) {
        when (holder.itemViewType) {
            TYPE_UNSET -> {

            }
            TYPE_COMIC -> {
                // Reading binding works only because getItemView tagged this row's root, so
                // content_comic_view must be a data binding layout.
                val dataBinding: ViewDataBinding = holder.binding
                // Generated binding variable ids: 2 holds the comic, 1 the context
                dataBinding.setVariable(2, entity.comic)
                dataBinding.setVariable(1, mContext)
                // Applies the variables at once, so the views show this entity's values before the
                // description view below is set up.
                dataBinding.executePendingBindings()

                val descView = dataBinding.root.findViewById<ExpandTextView>(R.id.etv_description)
                descView.initWidth(dataBinding.root.width)
                // A null comic makes the safe call pass null to setCloseText.
                descView.setCloseText(entity.comic?.description)
            }
            TYPE_CHAPTERS -> {
                val blockRecyclerView = holder.getView<RecyclerView>(R.id.activity_recycler_view)
                blockRecyclerView.setHasFixedSize(true)
                // Each bind creates a fresh inner adapter and layout manager, replacing whatever
                // the recycled row held before.
                val blockAdapter = ComicChapterCategoryAdapter(entity.chapterGroups)
                blockRecyclerView.layoutManager = LinearLayoutManager(mContext)
                blockRecyclerView.adapter = blockAdapter
            }
            TYPE_RELATION -> {
                val blockRecyclerView = holder.getView<RecyclerView>(R.id.activity_recycler_view)
                blockRecyclerView.setHasFixedSize(true)
                val blockAdapter = BlocksAdapter(entity.blocks)
                blockRecyclerView.layoutManager = LinearLayoutManager(mContext)
                blockRecyclerView.adapter = blockAdapter
            }
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(mLayoutInflater, layoutResId, parent, false)
        // When DataBindingUtil yields no binding for the layout, the row is inflated the library's
        // usual way and carries no binding tag.
        return if (null != binding) {
            binding.root.apply {
                setTag(
                    com.chad.library.R.id.BaseQuickAdapter_databinding_support,
                    binding
                )
            }
        } else {
            super.getItemView(layoutResId, parent)
        }
    }
}
