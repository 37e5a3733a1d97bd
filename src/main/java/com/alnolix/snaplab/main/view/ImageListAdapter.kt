/*
 * Shows FuncData items as a RecyclerView list of VideoImageView cells, sized from the layout value
 * given at construction. Callers fill the public list directly, and the adapter does not send
 * change notifications itself. onBindViewHolder reads the item by position, forces each cell to
 * the computed width and height, then hands the item to the ViewHolder. Each ViewHolder keeps one
 * listener that hides its loading overlay after a successful load and passes clicks on the item it
 * currently holds to itemClickCallBack.
 */
package com.alnolix.snaplab.main.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.main.video.VideoImageView
import com.alnolix.snaplab.main.video.VideoImageView.VideoImageListener
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.WindowController

class ImageListAdapter(val layout: Int) :
    RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {

    val list: MutableList<FuncData> = ArrayList()
    /**
     * Added to each adapter position before the position goes to VideoImageView.bindData. With the
     * default of -100, position 0 is passed as -100.
     */
    var videoPositionStart = -100

    private val imageWidth: Int
    private val imageHeight: Int

    init {
        // Width in pixels depends on layout: 88.67dp for 1, 128.67dp for 3, and otherwise half of
        // the screen width minus 50dp. For example, a 1080px screen at density 3 gives (1080 -
        // 150) / 2 = 465.
        imageWidth = when (layout) {
            1 -> {
                DrawUtils.dip2px(88.67f)
            }
            3-> {
                DrawUtils.dip2px(128.67f)
            }
            else -> {
                (WindowController.getScreenWidth() - DrawUtils.dip2px(50f)) / 2
            }
        }
        // Height keeps a fixed 1024:756 ratio using integer division, so a 465px width gives 465 *
        // 1024 / 756 = 629px.
        imageHeight = imageWidth * 1024 / 756
    }

    /**
     * Called with the bound item when a cell is clicked. While it is null, clicks do nothing.
     */
    var itemClickCallBack: ((FuncData) -> Unit)? = null

    // 填充布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.image_item_list, parent, false)
        )
    }
    //绑定holder 布局控件变化
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: FuncData = list[position]
        val videoImageViewLayoutParams = holder.videoImageView.layoutParams
        // Layout params are reassigned only when they differ, so recycled holders that already
        // have the right size skip an extra layout request.
        if (videoImageViewLayoutParams.width != imageWidth || videoImageViewLayoutParams.height != imageHeight) {
            videoImageViewLayoutParams.width = imageWidth
            videoImageViewLayoutParams.height = imageHeight
            holder.videoImageView.layoutParams = videoImageViewLayoutParams
        }
        holder.bindData(data, position, videoPositionStart)
    }
    //获取item 的count 也就是数量
    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //viewholder的参数
        val videoImageView: VideoImageView
        val loadingLayout: ViewGroup
        private val listener: VideoImageListener
        /**
         * Replaced on every bind, so the one listener created in init always reports the item this
         * recycled holder currently shows.
         */
        private var data: FuncData? = null
        //holder Item赋值
        init {
            //初始化各个参数
            videoImageView = itemView.findViewById(R.id.video_image_view)
            loadingLayout = itemView.findViewById(R.id.main_item_csl_img_loading)
            listener = object : VideoImageListener {
                override fun onLoadComplete(success: Boolean, width: Int, height: Int) {
                    if (success) {
                        // A failed load leaves the loading overlay visible.
                        loadingLayout.visibility = View.GONE
                    }
                }

                override fun onClick() {
                    data?.let {
                        itemClickCallBack?.invoke(it)
                    }
                }
            }
        }
        //holder 数据绑定 调用videoiamge的bindata
        fun bindData(data: FuncData, position: Int, dataPosition: Int) {
            this.data = data
            //偶数使用一种图片索引 奇数索引使用一种图片索引
            val placeRes = if (position % 2 == 0) {
                R.drawable.main_adapter_item_placehodler_b
            } else {
                R.drawable.main_adapter_item_placehodler
            }
            // The last argument is false only when layout is 3.
            videoImageView.bindData(dataPosition + position, placeRes, data.banImgUrl, data.banVideoUrl!!, data.tempCode!!, listener, layout != 3)
        }


    }
}
