/*
 * Renders the list of ManhuaBlock sections as a multi-type list. Each block's item type selects a
 * layout registered in init, and convert switches on that type. It fills a carousel Banner, a tag
 * container, or a nested RecyclerView with a child adapter (BlockNavAdapter,
 * BlockBannerItemAdapter, BlockComicAdapter or BlockItemAdapter). Every click handler looks up the
 * tapped entry by position in the same block list that was bound, and sends its link to jumpUri.
 * The four column types share one section layout and differ only in the span count given to
 * displayBlockSection.
 */
package com.tormeren.manhua.adapters.main

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lujun.androidtagview.TagContainerLayout
import co.lujun.androidtagview.TagView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeren.manhua.beans.main.ManhuaBlock
import com.tormeren.manhua.ext.jumpUri
import com.tormeren.manhua.ext.resource
import com.tormeren.manhua.ext.startAnim
import com.tormeren.qinqinmh2.R
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

/**
 * 展示区块，包括轮播、功能导航、Banner、标签Tagview 以及 1~4 列的区块列表
 */
class BlocksAdapter(data: MutableList<ManhuaBlock>) : BaseMultiItemQuickAdapter<ManhuaBlock, BaseViewHolder>(data) {

    /**
     * A block whose type has no matching entry here has no layout, so every type used by
     * ManhuaBlock needs a line in this block.
     */
    init {
        addItemType(ManhuaBlock.TYPE_UNSET, R.layout.layout_empty)

        addItemType(ManhuaBlock.TYPE_CAROUSEL, R.layout.layout_carousel)

        addItemType(ManhuaBlock.TYPE_BLOCK_NAV, R.layout.layout_block_nav)
        addItemType(ManhuaBlock.TYPE_BANNER, R.layout.layout_block_banner)
        addItemType(ManhuaBlock.TYPE_BLOCK_TAGVIEW, R.layout.layout_block_tagview)

        // 这里的布局文件 包含一个 RecyclerView
        addItemType(ManhuaBlock.TYPE_BLOCK_COL_1, R.layout.layout_block_section)
        addItemType(ManhuaBlock.TYPE_BLOCK_COL_2, R.layout.layout_block_section)
        addItemType(ManhuaBlock.TYPE_BLOCK_COL_3, R.layout.layout_block_section)
        addItemType(ManhuaBlock.TYPE_BLOCK_COL_4, R.layout.layout_block_section)
    }

    override fun convert(holder: BaseViewHolder, block: ManhuaBlock) {

        // itemViewType is the block's item type, so each branch can rely on the views of the
        // layout registered for that type in init.
        when (holder.itemViewType) {
            ManhuaBlock.TYPE_UNSET -> {
                // ignore type_empty
            }
            ManhuaBlock.TYPE_CAROUSEL -> {
                val view = holder.getView<Banner>(R.id.banner)

                val bannerBeanList = block.block.items

                // The URLs keep the order of the items, so the page index the banner reports
                // points back to the same entry in bannerBeanList.
                val urls = bannerBeanList.map { it.image.resource() }

                view.startAnim(urls)

                // it is the index of the tapped page. An item with a null or empty link does
                // nothing when tapped.
                view.setOnBannerListener {
                    val curBannerBean = bannerBeanList?.get(it)
                            ?: block.block.items[it]
                    if (curBannerBean.link.isNullOrEmpty()) {

                    } else {
                        mContext.jumpUri(curBannerBean.link)
                    }
                }
            }
            ManhuaBlock.TYPE_BLOCK_NAV -> {
                val data = block.block.items

                val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
                // The nested list sizes to its content and leaves scrolling to the outer list.
                recyclerView.setHasFixedSize(false)
                recyclerView.isNestedScrollingEnabled = false

                // The subtitle doubles as a column count. For example, "3" gives 3 columns, while
                // "10", "1" or a non-number falls outside 2..8 (or is null) and gives the default
                // of 4.
                val spanCount = if (block.block.subtitle.toIntOrNull() in (2..8)) block.block.subtitle.toInt() else 4

                recyclerView.layoutManager = GridLayoutManager(mContext, spanCount)
                val adapter = BlockNavAdapter(data)

                recyclerView.adapter = adapter
                // The position indexes block.block.items, the same list handed to BlockNavAdapter,
                // so the cell and its link always match.
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                    val curBean = block.block.items[position]
                    if (curBean.link.isNullOrEmpty()) {

                    } else {
                        mContext.jumpUri(curBean.link)
                    }
                }
            }
            ManhuaBlock.TYPE_BANNER -> {
                val data = block.block.items

                val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
                recyclerView.setHasFixedSize(false)
                recyclerView.isNestedScrollingEnabled = false

                // A single span puts each banner image on its own full-width row.
                recyclerView.layoutManager = GridLayoutManager(mContext, 1)
                val adapter = BlockBannerItemAdapter(data)

                recyclerView.adapter = adapter
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                    val curBean = block.block.items[position]
                    if (curBean.link.isNullOrEmpty()) {

                    } else {
                        mContext.jumpUri(curBean.link)
                    }
                }
            }
            ManhuaBlock.TYPE_BLOCK_TAGVIEW -> {

                val tagContainerLayout = holder.getView<TagContainerLayout>(R.id.tag_container_layout)

                val itemList = block.block.items

                // The tags are the item names in list order, so the tag position in onTagClick
                // maps straight back to the item.
                val items = itemList.map {
                    it.name
                }

                tagContainerLayout.tags = items

                tagContainerLayout.setOnTagClickListener(object : TagView.OnTagClickListener {
                    override fun onTagClick(position: Int, text: String?) {
                        val curItem = block.block.items[position]
                        if (curItem.link.isNullOrEmpty()) {

                        } else {
                            mContext.jumpUri(curItem.link)
                        }
                    }

                    // Only the plain tag click acts. The long-click, drag and cross-click
                    // callbacks are left empty because the interface requires them.
                    override fun onTagLongClick(position: Int, text: String?) {

                    }

                    override fun onSelectedTagDrag(position: Int, text: String?) {

                    }

                    override fun onTagCrossClick(position: Int) {

                    }

                })
            }
            // The column types map to span counts 1 to 4, which also decide the item layout in
            // getLayoutResId.
            ManhuaBlock.TYPE_BLOCK_COL_1 -> {
                displayBlockSection(holder, block, 1)
            }
            ManhuaBlock.TYPE_BLOCK_COL_2 -> {
                displayBlockSection(holder, block, 2)
            }
            ManhuaBlock.TYPE_BLOCK_COL_3 -> {
                displayBlockSection(holder, block, 3)
            }
            ManhuaBlock.TYPE_BLOCK_COL_4 -> {
                displayBlockSection(holder, block, 4)
            }
        }
    }

    /**
     * 展示区块
     * @param holder BaseViewHolder
     * @param block ManhuaBlock
     * @param spanCount Int
     */
    private fun displayBlockSection(holder: BaseViewHolder, block: ManhuaBlock, spanCount: Int) {
        // The header and action views are set on every bind, because a recycled holder keeps
        // whatever the previous block left.
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
        val scale = mContext.resources.displayMetrics.density
        // 5 dp is converted to pixels and rounded. At density 2.0 this gives 10.5, truncated to
        // 10, and at 2.75 it gives 14.25, truncated to 14.
        val paddingValue = (5 * scale + 0.5).toInt()

        recyclerView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue)

        // Holders are recycled, so the header and its action are shown again for a block that
        // does not hide them.
        if (block.hasStyle("hide-header")) {
            // 隐藏header
            holder.getView<ConstraintLayout>(R.id.section_header)?.apply {
                this.visibility = View.GONE
            }
        } else {
            holder.getView<ConstraintLayout>(R.id.section_header)?.visibility = View.VISIBLE
            // The title comes from block.title, while the link that controls the action view comes
            // from block.block.link.
            holder.getView<TextView>(R.id.section_title).text = block.title

            // 没有链接就不可点击
            if (block.block.link.isNullOrEmpty()) {
                // 隐藏
                holder.getView<ConstraintLayout>(R.id.section_action)?.apply {
                    this.visibility = View.GONE
                }

            } else {
                // The action view is shown only when the block has a non-empty link.
                holder.getView<ConstraintLayout>(R.id.section_action)?.visibility = View.VISIBLE
            }
        }

        recyclerView.setHasFixedSize(false)
        recyclerView.isNestedScrollingEnabled = false
        // A new layout manager and child adapter are made on every bind, so a recycled holder
        // never keeps the previous block's grid or data.
        recyclerView.layoutManager = GridLayoutManager(mContext, spanCount)
        // isComicList chooses between the comics list and the items list. Each click handler
        // indexes the same list that was given to its adapter.
        if (block.isComicList) {
            val adapter = BlockComicAdapter(block.block.comics, getLayoutResId(block, spanCount))
            recyclerView.adapter = adapter
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val curComic = block.block.comics[position]
                // For comics the target URI is built from the comic id, not read from a link
                // field.
                mContext.jumpUri("sinmh://comic/${curComic.id}")
            }
        } else {
            val adapter = BlockItemAdapter(block.block.items, getLayoutResId(block, spanCount))
            recyclerView.adapter = adapter
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val curItem = block.block.items[position]

                mContext.jumpUri(curItem.link)
            }
        }
    }

    private fun getLayoutResId(block: ManhuaBlock, spanCount: Int = 1): Int {
        // The hot-search style takes priority over the span count. Without it, a 3-column block
        // gets the _v item layout and a 1-column block gets the _h layout.
        return if (block.hasStyle("hot-search")) {
            R.layout.layout_block_section_item_search
        } else if (spanCount > 1) {
            R.layout.layout_block_section_item_v
        } else {
            R.layout.layout_block_section_item_h
        }
    }
}
