/*
 * Builds a PDF file from the view model's images, one page per image, and returns the directory
 * path and the file name. For each image it reads the EXIF orientation, decodes and reorients the
 * bitmap, and sizes a page to the image's height once scaled to the page width. It then compresses
 * the image to JPEG at the quality chosen by the compression option and adds it to the document.
 * After each page the callback gets the total count and the number done, and it runs on whichever
 * thread runs call.
 */
package app.ui.convert

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import app.model.PdfDetails
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfWriter
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.security.SecureRandom
import java.util.concurrent.Callable
import kotlin.math.roundToInt

class CreatePdfTask(
    val imageSource: ImagePdfViewModel,
    val options: PdfDetails,
    val activity: Activity,
    val callback: (Pair<Int, Int>) -> Unit
) : Callable<@JvmSuppressWildcards Pair<String, String>> {
    override fun call(): Pair<String, String> {
        val directory=imageSource.directory
        val directoryPath=directory.absolutePath+"/"
        // A millisecond timestamp suffix keeps repeated exports with the same name apart, unless
        // two are made within the same millisecond.
        val name=options.pdfName+"_"+System.currentTimeMillis()+".pdf"
        val pdfDocument=Document()
        // A non-empty password encrypts the file with AES-128, needs that password to open it,
        // allows only printing and leaves the metadata unencrypted.
        val pdfWriter= if(!options.password.isNullOrEmpty()) {
            val writer=PdfWriter.getInstance(pdfDocument, FileOutputStream(directoryPath+name))
            val userPassword = options.password!!.toByteArray()
            // The owner password is random, so no password known in advance lifts the restrictions.
            val ownerPassword = ByteArray(32).also { SecureRandom().nextBytes(it) }
            writer.setEncryption(userPassword, ownerPassword, PdfWriter.ALLOW_PRINTING,
                PdfWriter.ENCRYPTION_AES_128 or PdfWriter.DO_NOT_ENCRYPT_METADATA)
            writer
        }else{
            PdfWriter.getInstance(pdfDocument, FileOutputStream(directoryPath+name))
        }
        var document:Document?=null
        var index=0
        for (item in imageSource.imageItems){
            val stream=activity.contentResolver.openInputStream(item.uri)!!
            // The EXIF stream is closed by use, so the bitmap is decoded from a second, fresh
            // stream.
            val exif= try {
                stream.use { ExifInterface(it) }
            }catch (e:Exception){
                e.printStackTrace()
                null
            }
            // A missing tag gives NORMAL and an unreadable EXIF gives UNDEFINED; both map to no transform.
            val orientation=exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL)
                ?: ExifInterface.ORIENTATION_UNDEFINED
            val decodedBitmap= activity.contentResolver.openInputStream(item.uri).use { BitmapFactory.decodeStream(it) }
            // Map the EXIF orientation value to a rotation and mirroring
            val (rotation, horizontalFlip, verticalFlip) = when (orientation) {
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> Triple(0f, true, false)
                ExifInterface.ORIENTATION_ROTATE_180 -> Triple(180f, false, false)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> Triple(0f, false, true)
                ExifInterface.ORIENTATION_TRANSPOSE -> Triple(90f, true, false)
                ExifInterface.ORIENTATION_ROTATE_90 -> Triple(90f, false, false)
                ExifInterface.ORIENTATION_TRANSVERSE -> Triple(-90f, true, false)
                ExifInterface.ORIENTATION_ROTATE_270 -> Triple(-90f, false, false)
                else -> Triple(0f, false, false)
            }

            // Android matrix rotation is clockwise, so ROTATE_270 becomes -90 degrees; the
            // mirrored cases add a negative scale after the rotation.
            val matrix = Matrix()
            matrix.postRotate(rotation) // Rotate first

            // Apply mirror transformation (after rotation)
            val scaleX = if (horizontalFlip) -1f else 1f
            val scaleY = if (verticalFlip) -1f else 1f
            matrix.postScale(scaleX, scaleY)

            // Apply the transformation to create a new bitmap
            val rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.width, decodedBitmap.height, matrix, true)
            // createBitmap can return the source itself when the matrix changes nothing, so the
            // source is recycled only when a new bitmap was made.
            if (rotatedBitmap != decodedBitmap) {
                decodedBitmap.recycle()
            }

            val margin = if (options.whiteMargins) 40f else 0f

            // With margins, a 1000x2000 image gives a ratio of 555/1000 = 0.555 and a height of
            // 1110; the page is 595 by 1150, and 20-point margins leave exactly 555 by 1110 for
            // the image. Without margins the same image becomes 595 by 1190 on a 595 by 1190 page.
            val targetWidth = if (options.whiteMargins) 555f else 595f
            val widthRatio = targetWidth / rotatedBitmap.width
            val targetHeight =rotatedBitmap.height * widthRatio

            val finalHeight = targetHeight.roundToInt()
            val width=if(options.whiteMargins){
                555
            }else{
                595
            }
            val resized = Bitmap.createScaledBitmap(rotatedBitmap, width, finalHeight, true)

            // The compression option is the text of the selected radio button; any other text
            // falls back to quality 80.
            val quality=when(options.compression){
                "High"->60
                "Medium"->40
                "Low"->20
                else->80
            }
            val jpegStream=ByteArrayOutputStream()
            // The JPEG bytes come from the rotated bitmap at its decoded size; the scaled bitmap
            // only supplies the page height.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG,quality,jpegStream)
            val byteArray=jpegStream.toByteArray()
            val pageHeight=resized.height.toFloat()
            val height=pageHeight+margin
            val rect=Rectangle(0f,0f,595f,height)
            // The first image opens the document with its own page size. Each later image starts a
            // new page sized for that image.
            if(index==0) {
                document= pdfDocument
                document!!.setPageSize(rect)
                if(options.whiteMargins){
                    document!!.setMargins(20f,20f,20f,20f)
                }else{
                    document!!.setMargins(0f,0f,0f,0f)
                }
                document!!.open()

                // The image is scaled to fit the page inside the margins
                val image = Image.getInstance(byteArray)
                image.scaleToFit(targetWidth, pageHeight)
                document!!.add(image)
            }else{
                // Start a new page sized for this image; the size and margins apply from newPage on
                document!!.setPageSize(rect)
                if(options.whiteMargins){
                    document!!.setMargins(20f,20f,20f,20f)
                }else{
                    document!!.setMargins(0f,0f,0f,0f)
                }
                document!!.newPage()
                val image = Image.getInstance(byteArray)
                image.scaleToFit(targetWidth, pageHeight)
                document!!.add(image)
            }
            pdfWriter.flush()
            rotatedBitmap.recycle()
            resized.recycle()
            // index counts finished pages and is reported as (total, done), for example (5, 1)
            // after the first of five images.
            index++
            callback(Pair(imageSource.imageItems.size,index))
        }
        // With no images the document is never opened, so close is skipped.
        document?.close()
        // The directory path keeps its trailing slash, so joining the two parts gives the full
        // file path.
        return Pair(directoryPath,name)
    }
}
