/*
 * A panel for one message with a toolbar of play and stop buttons above a text area. A single
 * SymAction listener serves both buttons by comparing the event source. Play hands the message's
 * voice file, its folder's directory type and the folder's login name to a new CSIWorkThread. Stop
 * calls the process-wide sound player directly.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIWorkThread;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class CSIAudioPlayer extends JPanel {


    JToolBar _audioToolBar = new JToolBar();

    ImageIcon  playIcon;
    JButton playButton = new JButton();

    ImageIcon  stopIcon;
    JButton    stopButton = new JButton();

    CSIMessage _message;
    JTextArea   _filler = new JTextArea();

    public CSIAudioPlayer(CSIMessage msg) {
        _message = msg;
        playIcon = CSIProcess._process.loadImageIcon("images/play.gif");
        playButton.setIcon(playIcon);
        stopIcon = CSIProcess._process.loadImageIcon("images/stopplay.gif");
        stopButton.setIcon(stopIcon);

        SymAction lSymAction = new SymAction();

        playButton.addActionListener(lSymAction);
        stopButton.addActionListener(lSymAction);

        // setDefaultCapable(false) keeps a button from becoming the root pane's default button, so
        // Enter does not press it.
        playButton.setDefaultCapable(false);
        playButton.setToolTipText("Play message");
        _audioToolBar.add(playButton);

        stopButton.setDefaultCapable(false);
        stopButton.setToolTipText("Stop Audio");
        _audioToolBar.add(stopButton);

        setLayout(new BorderLayout());


        // The string form of add passes the BorderLayout constraint names, putting the toolbar on
        // top and the text area in the remaining space.
        add("North",_audioToolBar);
        add("Center",_filler);
    }

    class SymAction implements ActionListener {
    	
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == playButton) {
            	// Play does nothing unless the message is a voicemail message.
            	if(_message.IsVoiceMailMessage()){
			     CSIWorkThread playMessageThread= new CSIWorkThread(CSIProcess._process);
			     // The message's folder is cast to CSIFolder to read its _loginName.
			     playMessageThread.schedulePlayMessage(_message._voiceFile,_message._folder._directoryType,((CSIFolder)_message._folder)._loginName);	
            	}
            }

            if (object == stopButton) {
                CSIProcess._process._soundPlayer.stop();
            }
        }
    }

}
