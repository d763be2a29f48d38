/*
 * Shows imported images in a three-column grid and runs the selection and PDF workflow around it.
 * Selection state lives in public fields that ImageSelectionListener writes and resetSelection
 * clears, while the toolbar swaps between the normal and action-mode menus. The floating button
 * opens a ConvertFragment, whose PdfDetails return through convertCallback into
 * viewModel.createPdf. The view model's LiveData then fills the grid, toggles the spinner,
 * replaces cropped images and reports the finished file in a dialog offering open and share. The
 * drawer and options menu lead to other screens, email, sharing and the store.
 */
package com.welmelor.imagetopdf.ui.main

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmelor.imagetopdf.R
import com.welmelor.imagetopdf.ui.pdf_files.PdfFilesActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.karumi.dexter.Dexter

import app.model.ImageModel
import app.model.PdfDetails
import app.ui.base.BaseActivity
import app.ui.convert.ActivityHost
import app.ui.convert.ConvertFragment
import app.ui.convert.CropFragment
import app.ui.convert.DontShowAgainDismissListener
import app.ui.convert.ImageAdapter
import app.ui.convert.ImagePdfViewModel
import app.ui.convert.PairResultHandler
import app.ui.convert.PermissionsListener
import app.ui.convert.RateAppClickListener
import j.a.a.c.b.imageview.ImageViewFullDialog
import app.utils.common.PreferenceStore

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Main screen: a three-column image grid with a selection toolbar and a drawer. The selected
 * images are converted to a PDF through ConvertFragment.
 */
class MainActivity : BaseActivity<ImagePdfViewModel>(), NavigationView.OnNavigationItemSelectedListener {
    lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    @JvmField var loadingBar: ProgressBar? = null
    @JvmField var percentText: TextView? = null
    @JvmField var countText: TextView? = null
    @JvmField var progressDialog: AlertDialog? = null


    lateinit var convertFab: ExtendedFloatingActionButton
    lateinit var rvImages: RecyclerView
    override val viewModel: ImagePdfViewModel by viewModel()
    lateinit var progressBar: ProgressBar
    /**
     * The image that the view and crop actions operate on; the selection listener keeps it
     * pointing at the sole remaining image when only one is left.
     */
    var selectedImage: ImageModel? = null
    /**
     * Images picked in selection mode; delete removes these, and resetSelection empties the list.
     */
    val selectedImages: ArrayList<ImageModel> = ArrayList()
    var selectedPosition: Int? = null
    /**
     * When true, a back press ends selection mode instead of finishing the activity; onBackPressed
     * clears it again.
     */
    var pendingBackExit: Boolean = false
    /**
     * Set by the kind 0 listener and consumed by the kind 1 listener, which then restarts the list
     * with the pressed image.
     */
    var clearSelectionOnReturn = false
    /**
     * True from a kind 1 call until resetSelection; while set, kind 0 calls toggle images in the
     * list.
     */
    var selectionMode: Boolean = false

    /**
     * The adapter starts with an empty list that the images observer fills, and it receives the
     * kind 0 and kind 1 listeners in that order.
     */
    var imageAdapter: ImageAdapter = ImageAdapter(
        arrayListOf(), ImageSelectionListener(0, this), ImageSelectionListener(1, this)
    )
    /**
     * Given to each ConvertFragment so that the details chosen there start PDF creation in the
     * view model.
     */
    val convertCallback: (PdfDetails) -> Unit = object : ActivityHost(this@MainActivity), (PdfDetails) -> Unit {
        // PairResultHandler receives the ActivityHost object itself, because this inside the
        // object expression refers to it rather than to the activity.
        override fun invoke(pdfDetails: PdfDetails) {

            viewModel.createPdf(
                pdfDetails,
                this@MainActivity,
                PairResultHandler(this)
            )
        }
    }

    /**
     * Returns the screen to its normal state: normal menu and title, drawer toggle instead of back
     * arrow, empty selection and no highlighted cell. It leaves selectedImage, selectedPosition
     * and pendingBackExit unchanged.
     */
    fun resetSelection() {
        toolbar?.menu?.clear()
        toolbar?.inflateMenu(R.menu.menu)
        toolbar?.title = "Image2Pdf"
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // The new drawer toggle takes over the toolbar's navigation click, replacing the
        // BackPressClickListener installed by the selection listener.
        setupDrawer()
        selectedImages.clear()
        imageAdapter.normalMode = true

        selectionMode = false
        this.imageAdapter.selectedPosition = -1
        this.imageAdapter.notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }


    override fun observeMessages() {
        super.observeMessages()
        viewModel.images.observe(this, Observer {
            // Each emission is appended, so the grid accumulates images across loads rather than
            // being replaced.
            imageAdapter.imageList.addAll(it)
            imageAdapter.notifyDataSetChanged()
        })
        viewModel.loading.observe(this, Observer {
            progressBar.setVisibility(if (it) View.VISIBLE else View.GONE)
        })
        viewModel.pdfGenerated.observe(this, Observer {
            // The dialog appears only when consume() yields a pair; its two strings joined form
            // the PDF path shown in the message and used by openPdf and sharePdf.
            it.consume()?.let {
                MaterialAlertDialogBuilder(this).apply {
                    setCancelable(false)
                    setTitle("Pdf Generated Successfully!")
                    setMessage(it.first + it.second)
                    setNeutralButton("Dismiss") { dialogInterface, i -> }
                    setNegativeButton("Open") { dialogInterface, i -> openPdf(it) }
                    setPositiveButton("Share") { dialogInterface, i -> sharePdf(it) }
                }.show()
            }
        })
        viewModel.imageUpdated.observe(this, Observer {
            // it.second is the grid index of the edited image, and the model there is replaced by
            // a new ImageModel built from it.first.
            imageAdapter.imageList[it.second] = ImageModel(it.first)
            imageAdapter.notifyItemChanged(it.second)
            imageAdapter.notifyItemRangeChanged(it.second, imageAdapter.itemCount)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupDrawer()
        convertFab = findViewById(R.id.fabConvertToPdf)
        rvImages = findViewById(R.id.rvImages)
        progressBar = findViewById(R.id.progressBar)
        rvImages.setLayoutManager(GridLayoutManager(this, 3))
        rvImages.setAdapter(imageAdapter)
        convertFab.setOnClickListener(View.OnClickListener {
            // Without a supported selection the button only shows a message, and no sheet opens.
            if (!viewModel.isSelectedItemSupported()) {
                viewModel.showMessage("Select at least one image!")
                return@OnClickListener
            }
            val instance = ConvertFragment()
            val bundle = Bundle()
            instance.arguments = bundle
            // The callback links the sheet back to this activity, so the details chosen there
            // reach viewModel.createPdf.
            instance.setCallBack(convertCallback)
            instance.show(supportFragmentManager, "ConvertBottomSheet")
        })
        if (PreferenceStore.shouldShowRateDialog()) {
            val builder = MaterialAlertDialogBuilder(this)
            // ObjectRef lets both button listeners, which are created before the dialog exists,
            // reach it once element is assigned from builder.create().
            val dialog = Ref.ObjectRef<AlertDialog>()
            val customAlertDialogView = LayoutInflater.from(this@MainActivity)
                .inflate(R.layout.rate_dialog, null)
            val checkBox = customAlertDialogView.findViewById<CheckBox>(R.id.dontremind_checkbox)
            customAlertDialogView.findViewById<TextView>(R.id.btn_notnow)
                .setOnClickListener(DontShowAgainDismissListener(checkBox, dialog))
            customAlertDialogView.findViewById<TextView>(R.id.btn_rate)
                .setOnClickListener(RateAppClickListener(this, checkBox, dialog))
            builder.setView(customAlertDialogView)
            dialog.element = builder.create()
            // Tapping outside does not close the rate dialog; only its buttons or back do.
            dialog.element.setCanceledOnTouchOutside(false)
            dialog.element.show()
        }

    }

    fun sendEmail(subject: String) {
        // ACTION_SENDTO with a mailto URI resolves only to email apps; the subject comes from the
        // caller and the body is empty.
        val emailIntent = Intent(
            Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@mail.example", null
            )
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        try {
            // The chooser itself always resolves, so the email apps are looked up first.
            emailIntent.resolveActivity(packageManager) ?: throw ActivityNotFoundException()
            startActivity(Intent.createChooser(emailIntent, "Send Email"))
        } catch (ex: ActivityNotFoundException) {
            try {
                val text = "There are no email clients installed."
                val toast = Toast.makeText(
                    this@MainActivity,
                    text, Toast.LENGTH_SHORT
                )
                // Text toasts return a null view on newer Android versions, so the background and
                // text colours are applied only up to Android 10.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    toast.view!!.background.setColorFilter(
                        ContextCompat.getColor(
                            this@MainActivity,
                            R.color.purple_500
                        ), PorterDuff.Mode.SRC_IN
                    )
                    val textView: TextView = toast.view!!
                        .findViewById(android.R.id.message)
                    textView.setTextColor(
                        ContextCompat.getColor(
                            this@MainActivity,
                            R.color.white
                        )
                    )
                }
                toast.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Looks up the drawer and navigation view and wires a fresh ActionBarDrawerToggle to the
     * toolbar; it runs from initView and again on every resetSelection.
     */
    fun setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, findViewById<Toolbar>(R.id.toolbar),
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerToggle = toggle
        drawerLayout.addDrawerListener(toggle)
        drawerToggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }

    /**
     * Rate and update both open the store listing; the drawer closes for every item, and returning
     * true marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.navPdfFiles -> {
                val intent = Intent(this@MainActivity, PdfFilesActivity::class.java)
                startActivity(intent)
            }
            R.id.navRateUs, R.id.navCheckUpdate -> {
                openPlayStore()
            }
            R.id.navShareApp -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hi there, Download Image2Pdf on your Android mobile at https://play.google.com/store/apps/details?id=" + packageName
                )
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Image2Pdf")
                startActivity(Intent.createChooser(shareIntent, "Share Using"))
            }
            R.id.navContactUs -> {
                sendEmail("Contact Us")
            }
            R.id.navSuggestFeature -> {
                sendEmail("Suggest a feature")
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with this request code, RESULT_OK and non-null data are used, and a missing
        // SELECTED_PHOTOS list is ignored.
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            val photos = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS") ?: return
            viewModel.loadSelectedPhotos(photos)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home is the back arrow shown in selection mode, so pressing it leaves selection mode.
        if (id == android.R.id.home) {
            resetSelection()
            return true
        } else {
            when (id) {
                R.id.menuEye -> {
                    // Opens a full-screen viewer over the whole image list, starting at
                    // selectedPosition, which a selection must already have set.
                    ImageViewFullDialog.getInstance(
                        this.imageAdapter.imageList,
                        selectedPosition!!
                    ).show(supportFragmentManager, "ImageViewFullScreenDialog")
                    return true
                }
                R.id.menuCrop -> {
                    val selectedImage = selectedImage!!
                    val selectedPosition = selectedPosition!!
                    val cropDialog = CropFragment.getInstance(selectedImage, selectedPosition)
                    // The callback reads the field when cropping finishes rather than the local
                    // captured above, so the bitmap is saved at whatever position is selected at
                    // that moment.
                    cropDialog.setCallback { bmp ->
                        viewModel.saveBitmapToStorage(bmp, this.selectedPosition!!)
                    }
                    cropDialog.show(supportFragmentManager, "ImageCropFullScreenDialog")
                    return true
                }
                R.id.menuDelete -> {
                    // This must run before resetSelection, which empties selectedImages; the
                    // images are dropped from the grid list and passed to the view model for
                    // deletion.
                    imageAdapter.imageList.removeAll(selectedImages)
                    viewModel.deleteImages(selectedImages)
                    resetSelection()
                }
                R.id.menuSelectImage -> {
                    // Asks for the storage and camera permissions; PermissionsListener acts on the
                    // outcome, and onSameThread delivers it on the calling thread.
                    Dexter.withContext(this)
                        .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        )
                        .withListener(PermissionsListener(this)).onSameThread().check()
                    return true
                }
            }
            // Delete and any unmatched item also report the event as consumed.
            return true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    fun openPdf(pair: Pair<String, String>) {
        // The authority must match a FileProvider declared as the package name plus ".provider",
        // and first + second must form a complete path, e.g. a directory ending in a separator
        // followed by a file name.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(pair.first + pair.second))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // The read grant lets the chosen viewer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "Open using"))
    }

    fun sharePdf(pair: Pair<String, String>) {
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(pair.first + pair.second))
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "Share PDF file"))
    }

    fun openPlayStore() {
        try {
            // Tries the store app first and falls back to the web listing when no app handles the
            // market scheme.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }

    }

    override fun onBackPressed() {
        // The first back press after a selection only resets it; later presses get the default
        // behaviour.
        if (pendingBackExit) {
            resetSelection()
            pendingBackExit = false
            return
        }
        super.onBackPressed()
    }

    @JvmField var firstCallPending = AtomicBoolean(true)


}
