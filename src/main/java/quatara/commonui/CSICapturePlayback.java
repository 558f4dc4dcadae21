/*
 * Records 8 kHz, 16-bit, signed, little-endian mono sound from a capture line into an in-memory
 * buffer, plays that buffer back as a clip, and writes it out as a WAV file. The buttons drive one
 * shared _recording flag. Record starts a background reader thread that copies samples while the
 * flag is set, and Stop, Play or Save clear it so the thread ends and closes the line. Each new
 * recording resets the buffer and clears isSaved.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Voice recorder: records from the microphone, plays the recording back and
 * saves it as a WAV file under fileName (isSaved tells that it was saved).
 */
public class CSICapturePlayback extends JFrame implements ActionListener
{
	public boolean isSaved = false;
	public String fileName;
	AudioFormat _format = new AudioFormat(8000f, 16, 1, true, false);
	ByteArrayOutputStream _audio = new ByteArrayOutputStream();
	volatile boolean _recording = false;
	JButton recordButton = new JButton("Record");
	JButton stopButton = new JButton("Stop");
	JButton playButton = new JButton("Play");
	JButton saveButton = new JButton("Save");
	JLabel _status = new JLabel("Ready");

	public CSICapturePlayback(String name)
	{
		super("Voice Recorder : " + name);
		fileName = name;
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(recordButton);
		buttonPanel.add(stopButton);
		buttonPanel.add(playButton);
		buttonPanel.add(saveButton);
		recordButton.addActionListener(this);
		stopButton.addActionListener(this);
		playButton.addActionListener(this);
		saveButton.addActionListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", buttonPanel);
		getContentPane().add("South", _status);
		pack();
		show();
	}

	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == recordButton)
			record();
		else if (object == stopButton)
			_recording = false;
		else if (object == playButton)
			play();
		else if (object == saveButton)
			save();
	}

	void record()
	{
		// Ignored while a recording runs, so a second line and thread are never started.
		if (_recording)
			return;
		try
		{
			final TargetDataLine line = AudioSystem.getTargetDataLine(_format);
			line.open(_format);
			line.start();
			_audio.reset();
			isSaved = false;
			_recording = true;
			_status.setText("Recording...");
			new Thread()
			{
				public void run()
				{
					// 1600 bytes are 800 two-byte frames, a tenth of a second at 8000 frames per
					// second; the count that read returns is what gets written.
					byte[] buffer = new byte[1600];
					while (_recording)
						_audio.write(buffer, 0, line.read(buffer, 0, buffer.length));
					line.stop();
					line.close();
					// At 2 bytes per frame, one second is 16000 bytes; e.g. 48000 bytes gives
					// 48000 / 8000 / 2 = 3 seconds, truncated by integer division.
					_status.setText("Recorded " + _audio.size() / (int) _format.getFrameRate() / 2 + " seconds");
				}
			}.start();
		}
		catch (Exception e)
		{
			_status.setText("Cannot record: " + e.getMessage());
		}
	}

	void play()
	{
		_recording = false;
		byte[] data = _audio.toByteArray();
		if (data.length == 0)
			return;
		try
		{
			Clip clip = AudioSystem.getClip();
			clip.open(_format, data, 0, data.length);
			clip.start();
		}
		catch (Exception e)
		{
			_status.setText("Cannot play: " + e.getMessage());
		}
	}

	void save()
	{
		_recording = false;
		byte[] data = _audio.toByteArray();
		try
		{
			// The frame count is the byte count divided by the 2-byte frame size; on success the
			// frame is hidden and isSaved tells the caller the file was written.
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), _format, data.length / _format.getFrameSize()),
					AudioFileFormat.Type.WAVE, new File(fileName));
			isSaved = true;
			_status.setText("Saved " + fileName);
			hide();
		}
		catch (Exception e)
		{
			_status.setText("Cannot save: " + e.getMessage());
		}
	}
}
