/*
 * Plays one sound at a time from a local file or a URL on its own thread. start stops whatever is
 * playing, stores the name and mode, and launches a thread whose run calls PlaySound. PlaySound
 * loads the audio into a Clip, registers this object as its listener and starts it. When the clip
 * reports STOP, update calls stop, which closes the clip and interrupts the thread. _currentSound
 * is shared by all of these and holds a stream, a Clip, a fallback buffered stream or null.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public class CSIPlaySound implements Runnable, LineListener {

    private Thread _playThread = null;
    private Object _currentSound = null;
    private String _filename;
    private boolean _playURL = false;

    /**
     * Only a Clip is stopped and closed; any other value in _currentSound is left as it is before
     * the thread is interrupted.
     */
    public void stop() {
        if (_playThread != null) {
            if (_currentSound instanceof Clip) {
                ((Clip) _currentSound).stop();
                if (_currentSound != null) 
                    ((Clip) _currentSound).close();
                _currentSound = null;
            }
            if (_playThread != null) {
                _playThread.interrupt();
                _playThread = null;
            }
        }
    }
    public void start(String filename, boolean playURL) {

        stop();
        _filename = filename;
        _playURL = playURL;
        // stop has just cleared _playThread, so each start launches a fresh thread.
        if (_playThread == null) {
            _playThread = new Thread(this);
            _playThread.setName("KeethaMail:PlaySound");
            _playThread.start();
        }

    }
    public void run() {
        PlaySound();

    }

    public void PlaySound() {
        CSIUtil.logf(2, "PlaySound() - start");
        if (_currentSound != null) {
            if (_currentSound instanceof Clip) {
                ((Clip) _currentSound).stop();
                if (_currentSound != null) {
                    ((Clip) _currentSound).close();
                }
            }
            _currentSound = null;
        }
        try {
            File file = null;
            // A URL name is resolved against the document base of CSIProcess._process, so relative
            // names work.
            if (_playURL)
                _currentSound = AudioSystem.getAudioInputStream(new URL(CSIProcess._process.getDocumentBase(),_filename));
            else
            {
                file = new File(_filename);
                _currentSound = AudioSystem.getAudioInputStream(file);
            }
            AudioInputStream stream = (AudioInputStream) _currentSound;
            AudioFormat format = stream.getFormat();
            Clip clip = null;

            // The buffer size is the frame count times the frame size, e.g. 44100 frames of 4
            // bytes ask for 176400 bytes.
            DataLine.Info info = new DataLine.Info(Clip.class, stream.getFormat(), (int) stream.getFrameLength() * format.getFrameSize());
            clip = (Clip) AudioSystem.getLine(info);

            clip.addLineListener(this);
            clip.open(stream);
            // Storing the Clip lets stop and update reach the open line.
            _currentSound = clip;
        } catch (Exception e) {
            // On any failure the error is shown and logged, and then the file is reopened as a
            // buffered stream; that stream is not a Clip, so the final step does not start it.
            CSIProcess._messageBox.ErrorMessageBox(CSIProcess._keethaFrame, e.toString(), "Error playing audio file");
            CSIUtil.logf(2, "Error getting clip " + e.toString());
            // Fall back to a plain buffered stream of the file.
            {
                try {
                    FileInputStream is = new FileInputStream(_filename);
                    _currentSound = new BufferedInputStream(is, 1024);
                } catch (Exception e1) {
                    _currentSound = null;
                }
            }

        }
        if (_currentSound == null)
            return;

        if (_currentSound instanceof Clip) {
            ((Clip) _currentSound).start();
        }

    }
    /**
     * A STOP event comes when playback ends or the clip is stopped; stop then closes the clip and
     * clears the thread.
     */
    public void update(LineEvent event) {
        if (event.getType() == LineEvent.Type.STOP) {
            stop();
        }

    }

    public static void main(String[] s) {
        CSIPlaySound player = new CSIPlaySound();
        player.start("./media/you_have_new_messages.wav",false);
    }
}
