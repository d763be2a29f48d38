/*
 * Handles selection callbacks from ImageAdapter and drives MainActivity's selection mode by
 * writing directly into the activity's public fields. Two instances exist, built with kind 0 and
 * kind 1. Both switch the toolbar to the action-mode menu, turn off the adapter's normal mode, and
 * update selectedImages, the title and the menu items. Kind 1 turns selectionMode on, after which
 * kind 0 toggles images in and out of the list instead of highlighting one position. Kind 0 sets
 * clearSelectionOnReturn and the next kind 1 call consumes it; an empty list ends in
 * resetSelection.
 */
package com.welmelor.imagetopdf.ui.main

import app.model.ImageModel
import app.ui.convert.BackPressClickListener

import com.welmelor.imagetopdf.R

class ImageSelectionListener(
    val kind: Int,
    val activity: MainActivity
) : (ImageModel, Int, Boolean) -> Unit {
    /**
     * The adapter supplies the image, its position and the new checked state, and selected decides
     * whether the image is added to or removed from the list.
     */
    override fun invoke(imageModel: ImageModel, position: Int, selected: Boolean) {
        if (kind == 0) {
            activity.selectedImage = imageModel
            activity.selectedPosition = position
            // Both flags are read elsewhere: pendingBackExit makes the next back press leave
            // selection mode, and clearSelectionOnReturn tells the kind 1 listener to start its
            // list over.
            activity.pendingBackExit = true
            activity.clearSelectionOnReturn = true
            // The menu is cleared first because inflateMenu appends, so without this both menus
            // would show together.
            activity.toolbar!!.menu!!.clear()
            activity.toolbar!!.setNavigationOnClickListener(
                BackPressClickListener(
                    activity
                )
            )
            activity.toolbar!!.inflateMenu(R.menu.menu_action_mode)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val viewItem = activity.toolbar!!.menu.findItem(R.id.menuEye)
            val cropMenuItem = activity.toolbar!!.menu.findItem(R.id.menuCrop)
            val delMenuItem = activity.toolbar!!.menu.findItem(R.id.menuDelete)
            activity.imageAdapter.normalMode = false
            if (activity.selectionMode) {
                if (activity.selectedPosition == null) return
                val image = activity.selectedImage ?: return
                if (selected) {
                    activity.selectedImages.add(image)
                } else {
                    activity.selectedImages.remove(image)
                }
                activity.toolbar?.title = "${activity.selectedImages.size} Selected"
                when {
                    activity.selectedImages.size == 0 -> {
                        activity.resetSelection()
                    }
                    // With one image left, the view and crop actions target it; e.g. with A and B
                    // selected, unchecking B leaves "1 Selected" and pins selectedImage and
                    // selectedPosition to A.
                    activity.selectedImages.size == 1 -> {
                        activity.selectedPosition = activity.selectedImages[0].position
                        activity.selectedImage = activity.selectedImages[0]
                    }
                }
            } else {
                // Outside selection mode the adapter highlights only this position, and
                // selectedImages is left unchanged.
                activity.imageAdapter.selectedPosition = activity.selectedPosition!!
                activity.imageAdapter.notifyDataSetChanged()
            }
            val size = activity.selectedImages.size
            // View and crop work on a single image, so once two or more are selected they hide and
            // delete appears; below two it is the reverse.
            if (size >= 2) {
                viewItem.setVisible(false)
                cropMenuItem.setVisible(false)
                delMenuItem.setVisible(true)
            } else {
                viewItem.setVisible(true)
                cropMenuItem.setVisible(true)
                delMenuItem.setVisible(false)
            }
        } else {
            activity.selectedImage = imageModel
            activity.selectedPosition = position
            // From here on, kind 0 calls toggle list membership instead of highlighting a single
            // item.
            activity.selectionMode = true
            activity.pendingBackExit = true
            activity.toolbar!!.menu!!.clear()
            activity.toolbar!!.setNavigationOnClickListener(
                BackPressClickListener(
                    activity
                )
            )
            activity.toolbar!!.inflateMenu(R.menu.menu_action_mode)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val viewItem = activity.toolbar!!.menu.findItem(R.id.menuEye)
            val cropMenuItem = activity.toolbar!!.menu.findItem(R.id.menuCrop)
            activity.imageAdapter.normalMode = false
            if (activity.selectedPosition != null && activity.selectedImage != null) {
                var checked = selected
                // The first tap after a long press starts a fresh selection with the pressed image
                if (activity.clearSelectionOnReturn) {
                    activity.selectedImages.clear()
                    activity.clearSelectionOnReturn = false
                    activity.imageAdapter.selectedPosition = activity.selectedPosition!!
                    activity.imageAdapter.notifyDataSetChanged()
                    // Forcing checked puts the pressed image into the emptied list even if the
                    // adapter reported it as unchecked.
                    checked = true
                }
                if (checked) {
                    activity.selectedImages.add(activity.selectedImage!!)
                } else {
                    activity.selectedImages.remove(activity.selectedImage!!)
                }
                activity.toolbar?.title = "${activity.selectedImages.size} Selected"
                when {
                    activity.selectedImages.size >= 2 -> {
                        viewItem.setVisible(false)
                        cropMenuItem.setVisible(false)
                    }
                    activity.selectedImages.size == 0 -> {
                        // resetSelection also empties selectedImages and switches selectionMode
                        // back off.
                        activity.resetSelection()
                    }
                    activity.selectedImages.size == 1 -> {
                        activity.selectedPosition = activity.selectedImages[0].position
                        activity.selectedImage = activity.selectedImages[0]
                    }
                    else -> {
                        viewItem.setVisible(true)
                        cropMenuItem.setVisible(true)
                    }
                }
            }
        }
    }
}
