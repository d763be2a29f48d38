/*
 * Shows a list of PDF files supplied by the view model and handles the share, save, open and
 * delete buttons on each row. The adapter callback first records the row's model in pdfFilesModel,
 * and the save flow depends on that field later. savePdf asks the system for a target document
 * with request code 1, and onActivityResult copies the recorded file there on the view model's io
 * scheduler, with loading switched on first. Observers in observeMessages feed the list contents,
 * the loading state and single-use delete results back into the adapter and the progress bar.
 */
package com.welmelor.imagetopdf.ui.pdf_files;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PdfFilesModel;
import app.ui.base.BaseActivity;
import app.ui.convert.DismissClickListener;
import j.a.a.c.pdffiles.CopyPdfAction;
import j.a.a.c.pdffiles.DeleteClickListener;
import j.a.a.c.pdffiles.PdfFilesAdapter;
import j.a.a.c.pdffiles.PdfFilesViewModel;
import j.a.a.c.pdffiles.SaveErrorConsumer;
import j.a.a.c.pdffiles.SaveSuccessAction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welmelor.imagetopdf.R;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PdfFilesActivity extends BaseActivity<PdfFilesViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pdf_files;
    }

    public RecyclerView rvPdfFiles;
    public ProgressBar progressBar;
    public PdfFilesModel pdfFilesModel;
    /**
     * The adapter starts with an empty list, and rows arrive later through the pdfFiles observer.
     * The callback receives the row's model, the clicked view and the row's adapter position.
     */
    public PdfFilesAdapter adapter = new PdfFilesAdapter(new ArrayList<>(),
            (pdfFilesModel, v, position) -> {

                // The model is stored before the switch because savePdf, shareFile and
                // onActivityResult read the file from this field rather than from a parameter.
                this.pdfFilesModel = pdfFilesModel;

                // Clicks on any view other than the four buttons do nothing.
                switch (v.getId()) {
                    case R.id.ivShare:
                        shareFile(this.pdfFilesModel.file);
                        break;
                    case R.id.ivSave:
                        savePdf();
                        break;
                    case R.id.ivOpen:
                        openPdf(v.getContext(), this.pdfFilesModel.file);
                        break;
                    case R.id.ivDelete:
                        deletePdf(position);
                        break;
                }
                return Unit.INSTANCE;
            });

    @Override
    public void initView(final Bundle bundle) {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Pdf Files");
        }

        rvPdfFiles = findViewById(R.id.rvPdfFiles);
        progressBar = findViewById(R.id.progressBar);

        rvPdfFiles.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPdfFiles.setAdapter(adapter);
    }

    private void openPdf(Context context, File file) {
        // If the file no longer exists on disk, nothing happens.
        if (file.exists()) {
            // This authority is fixed, while shareFile builds it from the package name; both match
            // only while the package is com.welmelor.imagetopdf.
            Uri uri = FileProvider.getUriForFile(context, "com.welmelor.imagetopdf.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The MIME type comes from the Uri's extension, so a path ending in .pdf gives
            // application/pdf. An unknown extension falls back to text/plain, and setDataAndType
            // then replaces the application/pdf type set above.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            if (type == null) {
                type = "text/plain";
            }
            intent.setDataAndType(uri, type);
            // Any exception thrown while starting the chooser becomes a short toast instead of
            // reaching the caller.
            try {
                context.startActivity(Intent.createChooser(intent, "Open using"));
            } catch (Exception e) {
                Toast.makeText(context, "Install Adobe Reader", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requires pdfFilesModel to be set. The suggested title is that file's name, and request code
     * 1 ties the result to onActivityResult.
     */
    private void savePdf() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, pdfFilesModel.file.getName());
        startActivityForResult(intent, 1);
    }

    private void shareFile(File file) {
        Uri uri;

        // Below Lollipop a raw file Uri is used. From Lollipop onward the Uri comes from the
        // FileProvider whose authority is the package name plus ".provider".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            uri = Uri.fromFile(file);
        } else {
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            } catch (Exception e) {
                String message = e.getMessage();
                // A failure whose message mentions ProviderInfo.loadXmlMetaData is rethrown as an
                // Error about the provider setup. Every other exception is rethrown unchanged.
                boolean mentionsProvider = message != null && message.contains("ProviderInfo.loadXmlMetaData");
                if (mentionsProvider) {
                    throw new Error("FileProvider is not set or doesn't have needed permissions");
                }
                throw e;
            }
        }

        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The subject and text use pdfFilesModel's file name, not the parameter. The click
            // callback sets both from the same row before it calls this method.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, pdfFilesModel.file.getName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, pdfFilesModel.file.getName());
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityInfo resolveInfo = shareIntent.resolveActivityInfo(getPackageManager(), shareIntent.getFlags());
            // The chooser starts only when a matching activity resolves and is exported; otherwise
            // the share is skipped without any message.
            if (resolveInfo != null && resolveInfo.exported) {
                startActivity(Intent.createChooser(shareIntent, "Share PDF file"));
            }
        }
    }

    /**
     * Asks the user to confirm. Only the positive button passes the position on to
     * DeleteClickListener.
     */
    private void deletePdf(int position) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Are you sure?");
        builder.setMessage("Note - Saved Pdf will not be deleted.");
        DismissClickListener dismissListener = DismissClickListener.INSTANCE;
        builder.setNegativeButton("Dismiss", dismissListener);
        DeleteClickListener deleteListener = new DeleteClickListener(this, position);
        builder.setPositiveButton("Delete", deleteListener);
        builder.show();
    }

    /**
     * With NONE mode the lazy value is not synchronised. The first access resolves the view model
     * through Koin, and later calls return the same instance.
     */
    public final Lazy<PdfFilesViewModel> viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelLazyInitializer(this, null, null));

    @Override
    public PdfFilesViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    @Override
    public void observeMessages() {
        super.observeMessages();

        getViewModel().pdfFiles.observe(this, pdfFiles -> {
            // Items are appended rather than replaced, so each emission adds to the rows already
            // shown.
            adapter.items.addAll(pdfFiles);
            adapter.notifyDataSetChanged();
        });

        getViewModel().loading.observe(this, loading -> {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        });

        getViewModel().deleteResult.observe(this, event -> {
            // The deleted position is consumed only once
            Integer deleted = event.consume();
            if (deleted != null) {
                // After the removal, rows from the position onward are rebound. For example,
                // deleting position 2 of 5 leaves 4 items and requests a rebind starting at 2 with
                // a count of 4.
                int position = deleted.intValue();
                adapter.items.remove(position);
                adapter.notifyItemRangeRemoved(position, 1);
                int count = adapter.getItemCount();
                adapter.notifyItemRangeChanged(position, count);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the save-document result, meaning request code 1 with RESULT_OK, and only when it
        // carries a Uri, is handled here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null && data.getData() != null) {
                PdfFilesViewModel viewModel = getViewModel();
                Uri uri = data.getData();
                PdfFilesModel model = pdfFilesModel;
                // checkNotNull throws if no row was recorded before the picker returned.
                Intrinsics.checkNotNull(model);
                // loading is set to true on the calling thread before the copy starts. Nothing in
                // this class sets it back to false; the success and error handlers receive the
                // view model.
                viewModel.loading.setValue(Boolean.TRUE);
                CompositeDisposable disposables = viewModel.compositeDisposable;
                // Copies the PDF to the chosen document on a background scheduler
                CopyPdfAction copyAction = new CopyPdfAction(this, uri, model);
                Completable completable = Completable.fromAction(copyAction);
                Scheduler scheduler = viewModel.schedulerProvider.io();
                SaveSuccessAction onComplete = new SaveSuccessAction(viewModel);
                SaveErrorConsumer onError = new SaveErrorConsumer(viewModel);
                Disposable observer = completable.subscribeOn(scheduler).subscribe(onComplete, onError);
                // The subscription is held in the view model's CompositeDisposable, not in the
                // activity.
                disposables.add(observer);
            }
        }
    }
}
