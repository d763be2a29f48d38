package app.ui.convert

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import app.model.PdfDetails
import j.g.b.m.j0
import j.g.b.m.n_2
import j.g.b.m.o0
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.util.concurrent.Callable
import kotlin.math.roundToInt

/**
 * Writes every image into one PDF, one image per page, and reports (total, done) after each page.
 * It returns the directory path with a trailing slash and the file name.
 */
class CreatePdfTask<V>(
    val imageSource: ImagePdfViewModel,
    val options: PdfDetails,
    val activity: Activity,
    val callback: (Pair<Int, Int>) -> Unit
) : Callable<Pair<String, String>> {
    override fun call(): Pair<String, String> {
        val file=imageSource.directory
        val fileName=file.absolutePath+"/"
        // The millisecond timestamp keeps files with the same name from overwriting each other.
        val name=options.pdfName+"_"+System.currentTimeMillis()+".pdf"
        // A null or empty password writes an unencrypted file.
        val pdfWriter= if(!options.password.isNullOrEmpty()) {
            val writerProperties=o0()
            val userPassword = options.password!!.toByteArray()
            val ownerPassword = "OWNER_PASSWORD".toByteArray()
            val encryption = writerProperties.f
            encryption.f = null
            encryption.g = null
            encryption.f = userPassword
            encryption.g = ownerPassword
            encryption.h = 2052
            encryption.e = 10
            j0(FileOutputStream(fileName+name), writerProperties)
        }else{
            j0(FileOutputStream(fileName+name), o0())
        }
        val pdfDocument=n_2(pdfWriter)
        var document:j.g.c.a?=null
        var index=0
        for (item in imageSource.imageItems){
            // This stream is closed after reading EXIF, so decoding opens a second stream.
            val stream=activity.contentResolver.openInputStream(item.uri)!!
            val exif= try {
                l.k.a.a(stream).also { stream.close() }
            }catch (e:Exception){
                e.printStackTrace()
                null
            }
            // A missing tag gives 1 and an unreadable EXIF gives 0, and both map to no transform.
            val orientation=exif?.d("Orientation",1) ?: 0
            val decodedBitmap= BitmapFactory.decodeStream(activity.contentResolver.openInputStream(item.uri))
            // Map the EXIF orientation value to a rotation and mirroring
            val (rotation, horizontalFlip, verticalFlip) = when (orientation) {
                2 -> Triple(0f, true, false)
                3 -> Triple(180f, false, false)
                4 -> Triple(0f, false, true)
                5 -> Triple(90f, true, false)
                6 -> Triple(90f, false, false)
                7 -> Triple(-90f, true, false)
                8 -> Triple(-90f, false, false)
                else -> Triple(0f, false, false)
            }

            val matrix = Matrix()
            matrix.postRotate(rotation) // Rotate first

            // Apply mirror transformation (after rotation)
            val scaleX = if (horizontalFlip) -1f else 1f
            val scaleY = if (verticalFlip) -1f else 1f
            matrix.postScale(scaleX, scaleY)

            // Apply the transformation to create a new bitmap
            val rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.width, decodedBitmap.height, matrix, true)
            // createBitmap can return the source itself for an identity matrix, so recycling is
            // skipped in that case.
            if (rotatedBitmap != decodedBitmap) {
                decodedBitmap.recycle()
            }

            val margin = if (options.whiteMargins) 40f else 0f

            // Pages are 595 points wide. With margins the image is 555 wide, leaving 20 per side
            // to match the 20f margins. For example, a 1200x1600 image scales to 555x740.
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

            // Any label other than High, Medium or Low uses quality 80.
            val quality=when(options.compression){
                "High"->60
                "Medium"->40
                "Low"->20
                else->80
            }
            val stream1=ByteArrayOutputStream()
            // The JPEG is encoded from rotatedBitmap at its full size. resized supplies only the
            // page height.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG,quality,stream1)
            val byteArray=stream1.toByteArray()
            val pageHeight=resized.height.toFloat()
            // With margins, 40 is added to the page height, e.g. 740 + 40 = 780.
            val height=pageHeight+margin
            val rect=j.g.b.k.f(0f,0f,595f,height)
            // The first image creates the document with its own page size. Each later image adds a
            // page break sized for that image.
            if(index==0) {
                document= j.g.c.a(pdfDocument, j.g.b.k.d(rect))
                if(options.whiteMargins){
                    document!!.h0(20f,20f,20f,20f)
                }else{
                    document!!.h0(0f,0f,0f,0f)
                }

                val image = j.g.a.e.f.a(byteArray)
                val die = j.g.c.f.h(image)
                die.h0(true)
                document!!.f0(die)
            }else{
                // Start a new page sized for this image
                val pageBreak = j.g.c.f.b(j.g.b.k.d(rect))
                // Adding a page to a closed document throws instead of writing.
                if (document!!.g_3.w) {
                    throw j.g.b.b("Document was closed. It is impossible to execute action.")
                }
                document!!.h.add(pageBreak)
                if (document!!.l == null) {
                    document!!.l = j.g.c.l.i(document, document!!.f)
                }
                document!!.l.S(pageBreak.F())
                if (document!!.f) {
                    document!!.h.removeAt(document!!.h.size - 1)
                }
                if(options.whiteMargins){
                    document!!.h0(20f,20f,20f,20f)
                }else{
                    document!!.h0(0f,0f,0f,0f)
                }
                val image = j.g.a.e.f.a(byteArray)
                val die = j.g.c.f.h(image)
                die.h0(true)
                document!!.f0(die)
            }
            document!!.l.O0()
            // Output is flushed and both bitmaps are recycled after each page, before the next
            // image is decoded.
            pdfWriter.f_3.flush()
            rotatedBitmap.recycle()
            resized.recycle()
            index++
            callback(Pair(imageSource.imageItems.size,index))
        }
        // With no images the document stays null, nothing is closed, and the path is still
        // returned.
        document?.close()
        return Pair(fileName,name)
    }
}
